/*
 * Stand-in for the Umeng share and sign-in SDK, which no registry serves: a plain stand-in of a share/sign-in service.
 * It can reach no platform app, so it answers as the SDK does when the app is absent ("not installed"), and where
 * the app is installed it reports the request as cancelled. Only the members the app calls, written from its callers.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    /** Hands the media to the platform's app: an error without the app, else cancelled. */
    public void share() {
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform + " not installed"));
        } else {
            listener.onCancel(platform);
        }
    }
}
