package org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexMDM.MDMDeviceManager;

/**
 * The device values the reports carry.
 */
public class DeviceInfoUtils {

	public static String getDeviceToken(Context context) {
		return MDMDeviceManager.getInstance(context).getDeviceToken();
	}
}
