/*
 * Wraps the system WifiManager to switch Wi-Fi on or off, add, update or remove configured
 * networks, and enforce restriction rules on the current connection. Restriction state lives in
 * the private "mdmConfig" shared preferences as two global flags plus JSON-array white and black
 * lists of SSIDs. These lists are read back as maps whose key equals the value. A separate list of
 * last-configured SSIDs is cached in memory, persisted to the same preferences and mirrored to a
 * file on external storage, whose path getInstance sets. Changing a global flag immediately
 * re-checks the connected network through restrictCurrentWifi, which asks isWifiRestricted and
 * disconnects on a match.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMWifiConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class MDMWifiManager {

	/**
	 * Rebuilt on every getInstance call; openWifiConfigFile and the file mirror rely on that call
	 * having happened first.
	 */
	private static String PATH_WIFI_CONFIG = "";
	private static final String SP_MDM_CONFIG = "mdmConfig";
	private static final String KEY_WIFI_LIST = "wifiListConfig";
	private static final String KEY_IS_RESTRICTALL = "isRestrictAll";

	/**
	 * Codes returned by getSecurity for open, WEP, WPA-PSK and EAP/802.1X networks.
	 */
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;

	private static MDMWifiManager wifiMgr;
	private WifiManager wifiManager = null;

	private Context mContext;
	/**
	 * In-memory copy of the last-configured SSID list; null means it must be reloaded from
	 * preferences or file, and saveWifiConfigFile resets it to null after writing.
	 */
	private HashMap<String, String> mLastWifiConfig;
	private SharedPreferences mdmConfigSp;

	public MDMWifiManager(Context context) {
		mContext = context;
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		mdmConfigSp = mContext.getSharedPreferences(SP_MDM_CONFIG,
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns one shared instance built from the first context passed, so later contexts are not
	 * used for construction, but every call recomputes the config file path.
	 */
	public static MDMWifiManager getInstance(Context context) {
		if (wifiMgr == null) {
			wifiMgr = new MDMWifiManager(context);
		}
		PATH_WIFI_CONFIG = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "widgetone"
				+ File.separator
				+ SP_MDM_CONFIG
				+ File.separator + "wifiConfigFile.mdm";
		return wifiMgr;
	}

	/**
	 * 打开Wifi
	 */
	public void turnOnWifi() {
		wifiManager.setWifiEnabled(true);
	}

	/**
	 * 关闭Wifi
	 */
	public void turnOffWifi() {
		wifiManager.setWifiEnabled(false);
	}

	// //存放的是最后一次的配置文件，并没有记录
	public File openWifiConfigFile() {
		// Creates missing parent directories and an empty file so callers get a file that exists;
		// a creation failure is only printed and the File is still returned.
		File file = new File(PATH_WIFI_CONFIG);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 当前已添加的wifi AP
	 */
	public void listMyWifi() {
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		if (wInfo != null) {
			LogUtils.o("current WIFI AP ： networkId==" + wInfo.getNetworkId()
					+ " SSID==" + wInfo.getSSID());
		}
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		if (existingConfigs == null) {
			return;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			String content = "";
			try {
				// A null SSID throws here, and the exception is caught, so that entry is logged
				// with an empty SSID.
				content = new String(existingConfig.SSID.getBytes(), "UTF-8");
			} catch (Exception e) {
				LogUtils.o("WIFI SSID CHARSET ERROR: " + e.getMessage());
			}
			Log.i("WIFI", "networkId==" + existingConfig.networkId + " SSID=="
					+ content + " BSSID==" + existingConfig.BSSID
					+ " priority==" + existingConfig.priority);
		}
	}

	/**
	 * 开始扫描附近的AP
	 */
	public void scanWifi() {
		boolean result = wifiManager.startScan();
		Log.i("WIFI", "startScanWifi " + result);
	}

	/**
	 * Searches the configured networks in order for an exact SSID string match and returns the
	 * first match, or null, also when the system list is null.
	 */
	private WifiConfiguration isExistSSID(String SSID) {
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		WifiConfiguration existingConfig = null;
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration config : existingConfigs) {
			try {
				if (SSID.equals(config.SSID)) {
					existingConfig = config;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return existingConfig;
	}

	public int addOrUpdateSSID(MDMWifiConfigInfo info) {
		int netId = -1;
		// A match on SSID decides between adding a new entry and overwriting the existing one.
		WifiConfiguration existingConfig = isExistSSID(info.getWifiConfig().SSID);
		if (existingConfig == null) {
			netId = wifiManager.addNetwork(info.getWifiConfig());
		} else {
			// Copying the existing networkId makes updateNetwork replace that entry instead of
			// creating a duplicate.
			info.getWifiConfig().networkId = existingConfig.networkId;
			netId = wifiManager.updateNetwork(info.getWifiConfig());
		}
		// The save result is only logged; the returned id comes from the add or update call.
		boolean bolSave = wifiManager.saveConfiguration();
		// An autoJoin value of 1 enables the network and, with the true flag, disables all others
		// so the device joins it; any other value leaves it configured but disabled.
		if (info.isAutoJoin() == 1) {
			wifiManager.enableNetwork(netId, true);
		} else {
			wifiManager.disableNetwork(netId);
		}
		LogUtils.i("WIFI", "isSaveSuccess: " + bolSave);
		return netId;
	}

	/**
	 * Checks key management in a fixed order: WPA-PSK wins over EAP or 802.1X, and only when
	 * neither is set does a non-null first WEP key mean WEP, otherwise the network is open.
	 */
	private int getSecurity(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
			return SECURITY_PSK;
		}
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
			return SECURITY_EAP;
		}
		return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
	}

	public boolean removeSSID(String SSID) {
		// 检查wifi是否存在
		WifiConfiguration existingConfig = isExistSSID(SSID);
		// An SSID that is not configured counts as already removed, so the call reports success.
		if (existingConfig == null) {
			return true;
		}
		boolean isSucess = false;
		try {
			// Both calls must succeed, and because of short-circuit evaluation saveConfiguration
			// is skipped when removeNetwork fails.
			if (wifiManager.removeNetwork(existingConfig.networkId)
					&& wifiManager.saveConfiguration()) {
				isSucess = true;
			}
			LogUtils.o("removeSSID: " + SSID + " " + isSucess);
			return isSucess;
		} catch (Exception e) {
			LogUtils.o("removeSSID error: " + e.getMessage());
			e.printStackTrace();
		}
		return isSucess;
	}

	/**
	 * Serializes only the map keys as a JSON array, for example keys "A" and "B" give ["A","B"] in
	 * HashMap iteration order, stores it under wifiListConfig and overwrites the file with the
	 * same text.
	 */
	private void saveWifiConfigFile() {
		if (mLastWifiConfig == null) {
			LogUtils.o("saveWifiConfigFile error: list is null");
			return;
		}
		JSONArray array = new JSONArray();
		Iterator<Entry<String, String>> iterator = mLastWifiConfig.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			array.put(entry.getKey());
		}
		String string = array.toString();
		LogUtils.o("saveWifiConfigFile: " + string);
		mContext.getSharedPreferences(SP_MDM_CONFIG, Context.MODE_PRIVATE)
				.edit().putString(KEY_WIFI_LIST, string).commit();

		File file = openWifiConfigFile();
		InputStream inputStream = new ByteArrayInputStream(string.getBytes());
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			// //将内容同步到文件
			byte[] buffer = new byte[512];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				outputStream.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Clearing the cache forces the next loadWifiConfigFile to re-read the persisted list
		// rather than return the caller's map.
		mLastWifiConfig = null;
	}

	/**
	 * Holds the caller's map only for the duration of the write; it is not retained afterwards.
	 */
	public void saveWifiConfigFile(HashMap<String, String> list) {
		mLastWifiConfig = list;
		saveWifiConfigFile();
	}

	/**
	 * Stores the flag and then re-checks the current connection so a restriction applies at once.
	 */
	public void setRestrictAllWifi(boolean isRestrictAll) {
		mdmConfigSp.edit().putBoolean(KEY_IS_RESTRICTALL, isRestrictAll)
				.commit();
		restrictCurrentWifi();
	}

	public boolean isRestrictAllWifi() {
		return mdmConfigSp.getBoolean(KEY_IS_RESTRICTALL, false);
	}

	public HashMap<String, String> loadWifiConfigFile() {
		if (mLastWifiConfig != null) {
			return mLastWifiConfig;
		}
		// The "undefined" sentinel marks that nothing was ever stored in preferences; only then is
		// the file read as a fallback.
		String string = mContext.getSharedPreferences(SP_MDM_CONFIG,
				Context.MODE_PRIVATE).getString(KEY_WIFI_LIST, "undefined");
		if (string.equals("undefined")) {
			string = "";
			File file = openWifiConfigFile();
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				int len = 0;
				byte[] buffer = new byte[512];
				while ((len = inputStream.read(buffer)) != -1) {
					string += new String(buffer, 0, len);
				}

			} catch (Exception e) {
				LogUtils.o("loadWifiConfigFile error: " + e.getMessage());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		LogUtils.o("loadWifiConfigFile: " + string);
		HashMap<String, String> list = new HashMap<String, String>();
		try {
			// An empty or malformed string fails to parse and leaves the cache unchanged, so the
			// method returns null when nothing was loaded before.
			JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				String str = array.getString(i);
				// Each SSID is stored as both key and value, matching the white and black lists.
				list.put(str, str);
			}
			mLastWifiConfig = list;
		} catch (Exception e) {
			LogUtils.o("loadWifiConfigFile error, Maybe it's the first time config wifi: "
					+ e.getMessage());
			e.printStackTrace();
		}
		return mLastWifiConfig;
	}

	public HashMap<String, String> loadWifiWhiteList() {
		HashMap<String, String> list = new HashMap<String, String>();
		try {
			// A missing entry defaults to "[]", giving an empty map, which isWifiRestricted treats
			// as having no white list at all.
			String string = mdmConfigSp.getString("whiteWifiList", "[]");
			LogUtils.o("loadWifiWhiteList: " + string);
			JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				String str = array.getString(i);
				list.put(str, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public HashMap<String, String> loadWifiBlackList() {
		HashMap<String, String> list = new HashMap<String, String>();
		try {
			// An empty black list means this rule blocks no SSID.
			String string = mdmConfigSp.getString("blackWifiList", "[]");
			LogUtils.o("loadWifiBlackList: " + string);
			JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				String str = array.getString(i);
				list.put(str, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void saveWifiWhiteList(HashMap<String, String> list) {
		try {
			JSONArray array = new JSONArray();
			Iterator<Entry<String, String>> iterator = list.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				// Writes map values, not keys; since loaded maps hold the same string in both, a
				// load-then-save round trip keeps the list unchanged.
				array.put(entry.getValue());
			}
			String string = array.toString();
			mdmConfigSp.edit().putString("whiteWifiList", string).commit();
			LogUtils.o("saveWifiWhiteList: " + string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveWifiBlackList(HashMap<String, String> list) {
		try {
			JSONArray array = new JSONArray();
			Iterator<Entry<String, String>> iterator = list.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				array.put(entry.getValue());
			}
			String string = array.toString();
			mdmConfigSp.edit().putString("blackWifiList", string).commit();
			LogUtils.o("saveWifiBlackList: " + string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored allowWifi flag defaults to true, so a device with no setting is not restricted by
	 * this check.
	 */
	public boolean isWifiAllRestricted() {
		return !mdmConfigSp.getBoolean("allowWifi", true);
	}

	public void setWifiAllRestricted(boolean restricted) {
		// Re-checks the current connection right after writing the flag.
		mdmConfigSp.edit().putBoolean("allowWifi", restricted).commit();
		restrictCurrentWifi();
	}

	public void restrictCurrentWifi() {
		try {
			WifiInfo wInfo = wifiManager.getConnectionInfo();
			if (wInfo != null) {
				String ssid = wInfo.getSSID();
				LogUtils.o("WIFI connected with " + ssid);
				if (isWifiRestricted(ssid)) {
					// Disconnecting ends the current session, and disabling the network keeps the
					// system from rejoining it automatically.
					wifiManager.disconnect();
					wifiManager.disableNetwork(wInfo.getNetworkId());
					LogUtils.o("WIFI " + ssid + "is Restricted!");
				}
			}
		} catch (Exception e) {
			LogUtils.oe("restrictCurrentWifi", e);
			e.printStackTrace();
		}
	}

	public boolean isWifiRestricted(String ssid) {
		// Older platforms report the SSID without surrounding quotes
		if (Build.VERSION.SDK_INT <= 16) {
			if (!TextUtils.isEmpty(ssid)) {
				ssid = "\"" + ssid + "\"";
			}
		}
		// Either global flag blocks every SSID before the lists are consulted.
		if (isWifiAllRestricted() || isRestrictAllWifi()) {
			return true;
		} else {
			HashMap<String, String> whiteList = loadWifiWhiteList();
			// A non-empty white list blocks any SSID not on it, while a listed SSID still goes on
			// to the black list check, so an SSID "A" on both lists ends up restricted.
			if (whiteList.size() != 0) {
				if (!whiteList.containsKey(ssid)) {
					return true;
				}
			}
			HashMap<String, String> blackList = loadWifiBlackList();
			if (blackList.size() != 0) {
				if (blackList.containsKey(ssid)) {
					return true;
				} else {
					return false;
				}
			}
			// Reached only when the black list is empty and the white list did not block.
			return false;
		}
	}
}
