/*
 * Watches Wi-Fi network-state broadcasts and, when a Wi-Fi connection comes up, checks the
 * connected SSID against MDMWifiManager's restriction rules. A restricted network is disconnected
 * and then disabled, which stops the system from rejoining it on its own. A disconnection is only
 * logged, and every other action is logged and ignored.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

/**
 * 用于接收WIFI相关信号变更 限制连接某一WIFI
 * 
 */
public class MDMWifiBroadCastReceiver extends BroadcastReceiver {

	private static final String TAG = "MDMWifiBroadCastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		LogUtils.i(TAG, "Action: " + intent.getAction() + " PackageName: " + context.getPackageName());
		
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			
			// Network infos that are not Wi-Fi are ignored, even though the broadcast is a Wi-Fi
			// one.
			if (info.getType() == (ConnectivityManager.TYPE_WIFI)) {
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					LogUtils.o("WIFI disconnected!");
					Log.e("--wifi--", "WIFI disconnected");
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					try {
						// Blocks the receiver's thread for one second before reading the
						// connection info.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtils.o("WIFI connected!");
					Log.e("--wifi--", "WIFI connected");
					
					//如果WIFI受限，则断开并禁用
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo != null) {
						// Android usually returns a UTF-8 SSID wrapped in double quotes, so
						// isWifiRestricted gets the quoted form.
						String ssid = wifiInfo.getSSID();
						LogUtils.o("WIFI connected with " + ssid);
						Log.e("--wifi--", "WIFI connected with"+ssid);
						if (MDMWifiManager.getInstance(context).isWifiRestricted(ssid)) {
							// Disconnecting ends the current session, and disableNetwork then
							// marks the saved network by its id so it is not used again
							// automatically.
							wifiManager.disconnect();
							LogUtils.o("gyb  --"+ ssid);
							Log.e("--wifi--", "执行啦"+ssid);
							wifiManager.disableNetwork(wifiInfo.getNetworkId());
							LogUtils.o("WIFI " + ssid + "is Restricted!");
						}
					}
				}
			}
		}
	}
}
