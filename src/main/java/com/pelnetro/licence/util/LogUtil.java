package com.pelnetro.licence.util;

import android.util.Log;

/**
 * Log helper of the licence module.
 */
public class LogUtil {
    public static final String TAG = "licence";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
