/*
 * Turns one Wi-Fi entry of a property-list profile into an MDMWifiConfigInfo that wraps an Android
 * WifiConfiguration. createMDMWifiConfigInfo reads the auto-join flag and list type, then fills in
 * the SSID, security and proxy. An exception in that method, including the one from calling
 * toString on a missing SSID_STR, EncryptionType or ProxyType value, makes it log the raw
 * dictionary and return null. The proxy is set through reflection on hidden framework members. The
 * reflection helpers only print their own failures, so the entry is still returned, just without
 * the proxy.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.net.wifi.WifiConfiguration;

import com.dd.plist.NSDictionary;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMWifiConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class MDMWifiConfigInfoFactory {

	public static MDMWifiConfigInfo createMDMWifiConfigInfo(NSDictionary wifiConfig) {
		// Captured before parsing, so the catch block can log the whole dictionary.
		String rawWifiConfig = wifiConfig.toString();
		WifiConfiguration wifiCfg = new WifiConfiguration();

		MDMWifiConfigInfo mdmWifiConfigInfo = new MDMWifiConfigInfo();
		// The configuration is attached first and filled in afterwards, so every later field
		// assignment shows up on the returned object.
		mdmWifiConfigInfo.setWifiConfig(wifiCfg);
		try {
			if(wifiConfig.containsKey("AutoJoin")) {
				// Only the exact string true gives 1; any other value gives 0, and a missing key
				// leaves the object's default.
				boolean autoJoin = wifiConfig.get("AutoJoin").toString().equals("true");
				mdmWifiConfigInfo.setAutoJoin(autoJoin ? 1 : 0);
			}

			if (wifiConfig.containsKey("Type")) {
				String type = wifiConfig.get("Type").toString();
				// The mapping is whitelist to 1, blacklist to 0, normal to -1 and restrictAll to
				// 2; an unknown Type leaves the value unchanged.
				if ("whitelist".equals(type)) {
					// 加入到白名单
					mdmWifiConfigInfo.setWhitelist(1);
					LogUtils.i("mdm", "white ");
				} else if ("blacklist".equals(type)) {
					// 加入到黑名单
					mdmWifiConfigInfo.setWhitelist(0);
					LogUtils.i("mdm", "black ");
				} else if ("normal".equals(type)) {
					// 普通的无限制的
					mdmWifiConfigInfo.setWhitelist(-1);
					LogUtils.i("mdm", "normal ");
				} else if ("restrictAll".equals(type)) {
					// 禁止该Wifi下的所有类型网络
					mdmWifiConfigInfo.setWhitelist(2);
					LogUtils.i("mdm", "restrictAll ");
				}
			}
			// The name is wrapped in double quotes, as WifiConfiguration expects for a plain-text
			// SSID, so Office becomes "Office" with the quotes.
			wifiCfg.SSID = "\"" + wifiConfig.get("SSID_STR").toString() + "\"";
			// A missing key means not hidden, and the value is compared case-insensitively.
			wifiCfg.hiddenSSID = wifiConfig.containsKey("HIDDEN_NETWORK")?wifiConfig.get("HIDDEN_NETWORK").toString().equalsIgnoreCase("true"):false;
			String encryptionType = wifiConfig.get("EncryptionType").toString();
			// Any type other than None, WEP or WPA still needs a Password entry but sets no key
			// fields.
			if (!encryptionType.equalsIgnoreCase("None")) {
				String password = "\"" + (wifiConfig.get("Password").toString()) + "\"";
				if (encryptionType.equalsIgnoreCase("WEP")) {
					// The quoted password goes into WEP key slot 0, which is also made the
					// transmit key.
					wifiCfg.wepKeys[0] = password;
					wifiCfg.wepTxKeyIndex = 0;
					wifiCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				} else if (encryptionType.equalsIgnoreCase("WPA")) {
					// The pre-shared key is accepted with both TKIP and CCMP ciphers.
					wifiCfg.preSharedKey = password;
					wifiCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					wifiCfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					wifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiCfg.status = WifiConfiguration.Status.ENABLED;
				}
			} else {
				// An open network gets an empty quoted WEP key and no key management.
				wifiCfg.wepKeys[0] = "\"" + "\"";
				wifiCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wifiCfg.wepTxKeyIndex = 0;
			}

			String proxyType = wifiConfig.get("ProxyType").toString();
			if (!proxyType.equalsIgnoreCase("None")) {
				if (proxyType.equalsIgnoreCase("Manual")) {
					String proxyServer = wifiConfig.get("ProxyServer").toString();
					// A non-numeric port throws NumberFormatException, which the catch turns into
					// a null result.
					int proxyServerPort = Integer.parseInt((wifiConfig.get("ProxyServerPort").toString()));
					String proxyUserName = wifiConfig.get("ProxyUsername").toString();
					String proxyPassword = wifiConfig.get("ProxyPassword").toString();
					WifiProxyProperties proxySettings = new WifiProxyProperties(proxyServer, proxyServerPort,
							proxyUserName, proxyPassword);
					setWifiProxySettings(wifiCfg, proxySettings);
				} else if (proxyType.equalsIgnoreCase("Auto")) {
					// Throwing rejects the whole entry with null; a ProxyType other than None,
					// Manual or Auto leaves the proxy untouched.
					throw new Exception("The ProxyType \"Auto\" is Not being Supported");
				}
			} else { // remove proxy setting
				removeWifiProxySettings(wifiCfg);
			}
		} catch (Exception e) {
			LogUtils.o("parseWifiConfig Exception: " + e.getMessage() + " Detail WifiConfig: " + rawWifiConfig);
			e.printStackTrace();
			return null;
		}
		return mdmWifiConfigInfo;
	}

	/**
	 * getField finds only public fields, inherited ones included, while getDeclaredField below
	 * finds any field declared on the object's own class, but not inherited ones.
	 */
	public static Object getField(Object obj, String name) throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        Object out = f.get(obj);
        return out;
    }

    public static Object getDeclaredField(Object obj, String name) throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object out = f.get(obj);
        return out;
    }

    /**
     * Sets the public enum field enumFieldnName of obj to the constant named enumValue.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void setEnumField(Object obj, String enumValue, String enumFieldnName) throws SecurityException,
            NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(enumFieldnName);
        // Enum.valueOf throws IllegalArgumentException if enumValue does not name a constant of
        // the field's enum type.
        f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), enumValue));
    }

    /**
     * Sets the proxySettings field of the passed {@link WifiConfiguration} to
     * proxySetting.
     * 
     * @param config
     * @param proxySetting
     * @throws IllegalArgumentException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws SecurityException
     */
    private static void setProxySettings(String proxySetting, WifiConfiguration config) throws SecurityException,
            IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        setEnumField(config, proxySetting, "proxySettings");
    }

	/**
	 * 为指定的wifi配置设置代理
	 * 
	 * @param wifiConfig
	 * @param wifiProxyProperties
	 *            代理设置
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setWifiProxySettings(WifiConfiguration wifiConfig,
			WifiProxyProperties wifiProxyProperties) {
		if (wifiConfig == null) {
			return;
		}
		try {
			// get the link properties from the wifi configuration
			Object linkProperties = getField(wifiConfig, "linkProperties");
			if (linkProperties == null)
				return;
			// get the setHttpProxy method for LinkProperties
			Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
			Class parameterTypes[] = new Class[1];
			parameterTypes[0] = proxyPropertiesClass;
			Class linkPropertiesClass = Class.forName("android.net.LinkProperties");
			Method setHttpProxy = linkPropertiesClass.getDeclaredMethod("setHttpProxy", parameterTypes);
			setHttpProxy.setAccessible(true);

			// Only the host and port from WifiProxyProperties are passed; the third String
			// argument is null.
			Constructor con = proxyPropertiesClass.getConstructor(new Class[] { String.class, int.class, String.class });
			Object proxyProperties = con.newInstance(wifiProxyProperties.proxyServer,
					wifiProxyProperties.proxyServerPort, null);

			setHttpProxy.invoke(linkProperties, proxyProperties);
			// proxySettings changes to STATIC only after setHttpProxy succeeds, so an earlier
			// failure leaves it unchanged.
			setProxySettings("STATIC", wifiConfig);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Removes any proxy settings from the specified {@link WifiConfiguration}
	 * 
	 * @param wifiConfig
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void removeWifiProxySettings(WifiConfiguration wifiConfig) {
		if (wifiConfig == null) {
			return;
		}
		try {
			// get the link properties from the wifi configuration
			Object linkProperties = getField(wifiConfig, "linkProperties");
			if (linkProperties == null)
				return;
			// get the setHttpProxy method for LinkProperties
			Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
			Class parameterTypes[] = new Class[1];
			parameterTypes[0] = proxyPropertiesClass;
			Class linkPropertiesClass = Class.forName("android.net.LinkProperties");
			Method setHttpProxy = linkPropertiesClass.getDeclaredMethod("setHttpProxy", parameterTypes);
			setHttpProxy.setAccessible(true);

			// pass null as the proxy
			setHttpProxy.invoke(linkProperties, new Object[] { null });
			// Marks the configuration as having no proxy, matching the cleared HTTP proxy above.
			setProxySettings("NONE", wifiConfig);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * The Proxy properties for Wi-Fi
	 * 
	 */
	static class WifiProxyProperties {

		public String proxyServer;
		public int proxyServerPort;
		public String proxyUserName;
		public String proxyPassword;

		public WifiProxyProperties(String proxyServer, int proxyServerPort, String proxyUserName, String proxyPassword) {
			this.proxyServer = proxyServer;
			this.proxyServerPort = proxyServerPort;
			this.proxyUserName = proxyUserName;
			this.proxyPassword = proxyPassword;
		}
	}
}
