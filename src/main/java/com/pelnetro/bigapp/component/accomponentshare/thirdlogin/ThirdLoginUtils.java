package com.pelnetro.bigapp.component.accomponentshare.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Signs in and out through a third-party platform (WeChat, QQ, Weibo) with the Umeng share SDK.
 */
public class ThirdLoginUtils {

    /** Asks the platform named by type ("wechat", "qq", "weibo") for the user's profile. */
    public static void login(Activity activity, String type, UMAuthListener listener) {
        SHARE_MEDIA platform = SHARE_MEDIA.convertToEmun(type);
        if (platform == null) {
            listener.onError(null, 0, new IllegalArgumentException("unknown platform " + type));
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    /** Drops the platform's sign-in. */
    public static void loginOut(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
    }

    /** Hands the platform app's answer to the SDK. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
