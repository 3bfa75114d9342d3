/*
 * Stand-in for the Umeng share and sign-in SDK, which no registry serves: a plain stand-in of a share/sign-in service.
 * It can reach no platform app, so it answers as the SDK does when the app is absent ("not installed"), and where
 * the app is installed it reports the request as cancelled. Only the members the app calls, written from its callers.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** The app id of each platform, by platform name. */
    private static final Map<String, String> APP_IDS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        APP_IDS.put("wechat", appId);
    }

    public static void setSinaWeibo(String appId, String appSecret, String redirectUrl) {
        APP_IDS.put("weibo", appId);
    }

    public static void setQQZone(String appId, String appSecret) {
        APP_IDS.put("qq", appId);
    }
}
