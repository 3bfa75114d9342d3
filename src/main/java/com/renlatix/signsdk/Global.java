/*
 * Process-wide static settings shared by the signing screens. initSignImageConfig opens the
 * preferences file "setUp" + idCard and loads the default signature picture path and flag.
 * editSignImageConif writes them back, so it needs initSignImageConfig to have set prefs first,
 * and idCard must be set before init to choose the per-user file.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {
	/**
	 * Used as the request code for the camera screen, and as the base that callers subtract from
	 * to form result and request codes.
	 */
	public static final int reqCode = 1199;
	public static final int resultCode = 1199;

	public static final int WIDTH_A4 = 595;
	public static final int HEIGHT_A4 = 842;

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static boolean bDefalut = false;
	public static boolean bBatchDefalut = false;
	public static String DefaultSignPicPath = "";
	public static String DefaultSignBatchPicPath = "";
	public static String DefaultSavePicPath = "";

	public static String StampTimeIp = "";
	public static String StampTimePort = "";
	public static boolean bStampTime = false;
	private static SharedPreferences prefs = null;
	public static String defaultCertPwd = "";
	public static String name = "";
	public static String idCard = "";

	public static void editSignImageConif() {
		SharedPreferences.Editor editor = prefs.edit();
		// The key spelling "DefauleSignPicPath" must match the one read in initSignImageConfig.
		editor.putString("DefauleSignPicPath", DefaultSignPicPath);
		editor.putBoolean("IsDefault", bDefalut);
		editor.commit();
	}

	public static void initSignImageConfig(Context context) {
		prefs = context.getSharedPreferences("setUp" + idCard,
				Context.MODE_PRIVATE);
		DefaultSignPicPath = prefs.getString("DefauleSignPicPath", "");
		bDefalut = prefs.getBoolean("IsDefault", false);
	}
}
