/*
 * Stand-in for the Umeng share and sign-in SDK, which no registry serves: a plain stand-in of a share/sign-in service.
 * It can reach no platform app, so it answers as the SDK does when the app is absent ("not installed"), and where
 * the app is installed it reports the request as cancelled. Only the members the app calls, written from its callers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wechat", "com.tencent.mm"),
    WEIXIN_CIRCLE("wechatCircle", "com.tencent.mm"),
    QQ("qq", "com.tencent.mobileqq"),
    SINA("weibo", "com.sina.weibo");

    private final String type;
    private final String packageName;

    SHARE_MEDIA(String type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** @return the platform of this name (its enum name or the app's type, any case), null for none */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name) || media.type.equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
