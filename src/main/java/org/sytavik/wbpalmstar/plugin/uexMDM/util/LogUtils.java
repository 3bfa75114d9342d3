package org.sytavik.wbpalmstar.plugin.uexMDM.util;

import android.util.Log;

/**
 * Log helper of the MDM plug-in: o/oe write under one plug-in tag, i/w under the caller's tag.
 */
public class LogUtils {

	public static final String TAG = "uexMDM";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void o(String msg) {
		Log.d(TAG, msg);
	}

	public static void oe(String where, Throwable e) {
		Log.e(TAG, where, e);
	}
}
