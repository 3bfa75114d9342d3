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

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void printTagged(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
