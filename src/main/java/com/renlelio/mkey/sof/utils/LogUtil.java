package com.renlelio.mkey.sof.utils;

/** The SDK log under the name the manager uses. */
public class LogUtil {

    public static int e(String tag, String msg) {
        return AppLog.error(tag, msg);
    }
}
