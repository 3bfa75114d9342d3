package com.pelnetro.common.utils;

import android.util.Log;

/** The app's log, under the given tag. */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
