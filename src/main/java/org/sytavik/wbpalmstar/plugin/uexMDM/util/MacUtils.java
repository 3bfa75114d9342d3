package org.sytavik.wbpalmstar.plugin.uexMDM.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's Wi-Fi and Bluetooth hardware addresses; "" where the system gives none.
 */
public class MacUtils {

	public static String getMac(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			LogUtils.oe("getMac", e);
		}
		return "";
	}

	public static String getBluetoothAddress(Context context) {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.getAddress() != null) {
				return adapter.getAddress();
			}
		} catch (Exception e) {
			LogUtils.oe("getBluetoothAddress", e);
		}
		return "";
	}
}
