package com.pelnetro.bigapp.component.accomponentshare.umshare;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link (title, description and thumbnail) or an image to a platform with the Umeng share SDK; the handler
 * hears how it ended.
 */
public class ShareUtils {
    private final Activity activity;
    private final ShareResultHandler<Object> handler;

    public ShareUtils(Activity activity, ShareResultHandler<Object> handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Shares the link, its thumbnail the image at this address. */
    public void share(SHARE_MEDIA platform, String title, String url, String image, String description) {
        share(platform, title, url, description, new UMImage(activity, image));
    }

    /** Shares the link with this thumbnail, or the image alone where there is no link. */
    public void share(SHARE_MEDIA platform, String title, String url, String description, UMImage image) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                handler.onStart();
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                handler.onSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                handler.onFail();
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                handler.onFail();
            }
        });
        if (TextUtils.isEmpty(url)) {
            action.withMedia(image);
        } else {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(description);
            web.setThumb(image);
            action.withMedia(web);
        }
        action.share();
    }
}
