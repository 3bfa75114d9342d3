/*
 * Holds mutable static settings and screen dimensions that any code in the process shares, plus
 * one integer constant.
 */
package com.renlatix.signsdk;

public class SignFileContents {
	public static final int bjcyCertValue = 501;
	public static String tsIp = "";
	public static int tsPort = 0;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
}
