package org.sytavik.wbpalmstar.plugin.uexMDM.data;

import android.net.wifi.WifiConfiguration;

/**
 * A Wi-Fi profile of a configuration payload: the network, whether to join it (1) or not (0), and
 * its list code (whitelist 1, blacklist 0, normal -1, restrictAll 2).
 */
public class MDMWifiConfigInfo {

	private WifiConfiguration wifiConfig;
	private int autoJoin = 1;
	private int whitelist = -1;

	public WifiConfiguration getWifiConfig() {
		return wifiConfig;
	}

	public void setWifiConfig(WifiConfiguration wifiConfig) {
		this.wifiConfig = wifiConfig;
	}

	public int isAutoJoin() {
		return autoJoin;
	}

	public void setAutoJoin(int autoJoin) {
		this.autoJoin = autoJoin;
	}

	public void setWhitelist(int whitelist) {
		this.whitelist = whitelist;
	}
}
