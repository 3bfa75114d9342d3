/*
 * Exposes device facts, restrictions and admin actions through a single process-wide instance that
 * wraps the platform device-policy service and a KNOX device manager. getInstance creates the
 * instance once. On every call it also registers a battery receiver on the application context if
 * none is registered, and clear() unregisters it so a later getInstance registers it again. Most
 * restriction setters act only when mKNOXDPManager reports itself active, and a few fall back to
 * DevicePolicyManager calls guarded by isAdminActive. Install, uninstall and password-policy
 * commands carry a commandUUID to MDMServiceActivity or MDMService so the outcome can be
 * acknowledged. Device tokens and a device UUID are derived from hardware identifiers and cached
 * in the "app" shared preferences.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.sytavik.wbpalmstar.plugin.uexMDM.data.DeviceInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMPasswordConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox.KNOXDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.MacUtils;
import org.sytavik.wbpalmstar.widgetone.uexMDM3_3.R;

/**
 * Only one instance exists per process, held in mInstance. Every instance field is set once in the
 * private constructor from the first Context passed to getInstance, so contexts passed to later
 * calls are used only to register the battery receiver.
 */
@SuppressLint("NewApi")
public class MDMDeviceManager {

	/**
	 * Every admin action below first checks isAdminActive(componentName) against this service,
	 * because policy calls made without an active admin are rejected by the platform.
	 */
	private DevicePolicyManager mDPManager;
	private Context mContext;
	/**
	 * Read and written only inside the synchronized static getInstance, so two threads cannot both
	 * create an instance.
	 */
	private static MDMDeviceManager mInstance;
	private KNOXDeviceManager mKNOXDPManager;
	/**
	 * Static and shared by all callers. Null means no receiver is currently registered, and both
	 * getInstance and clear rely on that.
	 */
	private static BatteryReceiver receiverBattery;
	private DeviceInfo deviceInfo;
	/**
	 * Names AdminReceiver as the device admin. It is passed to every DevicePolicyManager call and
	 * to the activation intent, so all of them refer to the same admin.
	 */
	private ComponentName componentName;

	/**
	 * Return codes of getNetworkStatus. -1 covers both no usable network and a mobile sub-type
	 * that the mapping does not list.
	 */
	public static final int F_JV_CONNECT_UNREACHABLE = -1;
	public static final int F_JV_CONNECT_WIFI = 0;
	public static final int F_JV_CONNECT_3G = 1;
	public static final int F_JV_CONNECT_GPRS = 2;

	public static final int F_DEVICE_INFO_ID_ORIENTATION_LANDSCAPE = 0X2;
	public static final int F_DEVICE_INFO_ID_ORIENTATION_PORTRAIT = 0X1;
	private static String TAG = "MDMDeviceManager";

	/**
	 * getInstance is the only caller. The context is stored exactly as given and is used later for
	 * system services, preferences and activity launches.
	 */
	private MDMDeviceManager(Context ctx) {
		LogUtils.i(TAG, "MDMDeviceManager constructor");
		mContext = ctx;
		mDPManager = (DevicePolicyManager) mContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		componentName = new ComponentName(mContext, AdminReceiver.class);
		deviceInfo = new DeviceInfo(ctx, this);
		mKNOXDPManager = KNOXDeviceManager.getmInstance(ctx);
	}

	/**
	 * Unregisters through the application context because RegisterBatteryReceiver registered
	 * there. Unregistering through a different context would throw IllegalArgumentException.
	 * mInstance is kept, so only the receiver is reset.
	 */
	public void clear() {
		Log.d("receiverBattery", "receiverbattery be clear");

		if (receiverBattery != null) {
			mContext.getApplicationContext().unregisterReceiver(
					receiverBattery);
			receiverBattery = null;
		}
	}

	/**
	 * Registers on the application context so the receiver is not tied to an activity context
	 * passed in. ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is
	 * delivered as soon as registration happens.
	 */
	private static void RegisterBatteryReceiver(Context ctx) {
		receiverBattery = new BatteryReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		ctx.getApplicationContext().registerReceiver(receiverBattery,
				intentFilter);
	}

	/**
	 * Synchronized on the class, so creating the instance and registering the receiver happen
	 * together. A call that follows clear() registers a fresh receiver and reuses the existing
	 * instance.
	 */
	public synchronized static MDMDeviceManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new MDMDeviceManager(ctx);
		}
		if (receiverBattery == null)
			RegisterBatteryReceiver(ctx);
		return mInstance;
	}

	public synchronized KNOXDeviceManager getKNOXManager() {
		return mKNOXDPManager;
	}

	/**
	 * Refreshes and returns the same shared DeviceInfo object each time, so earlier references
	 * also see the new values.
	 */
	public DeviceInfo getDeviceInfo() {
		deviceInfo.updateData();
		return deviceInfo;
	}

	/**
	 * "undefined" is returned only when the lookup throws. A null result from the settings lookup
	 * is passed through unchanged.
	 */
	public String getAndroidID() {
		String androidID = "undefined";
		try {
			androidID = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			LogUtils.oe("getAndroidID", e);
			e.printStackTrace();
		}
		return androidID;
	}

	/**
	 * Undefined and no-keys keyboards map to "0", and QWERTY and 12-key keyboards map to "1". Any
	 * other configuration value leaves the result null.
	 */
	public String getKeyBoardType() {
		int keyboard = mContext.getResources().getConfiguration().keyboard;
		String type = null;
		switch (keyboard) {
		case Configuration.KEYBOARD_UNDEFINED:
			type = "0";
			break;
		case Configuration.KEYBOARD_NOKEYS:
			type = "0";
			break;
		case Configuration.KEYBOARD_QWERTY:
			type = "1";
			break;
		case Configuration.KEYBOARD_12KEY:
			type = "1";
			break;
		}
		return type;
	}

	/**
	 * Runs logcat with -d, which dumps the current buffer and exits, and -f, which writes to the
	 * given path inside the app's private directory from getDir. waitFor blocks until logcat
	 * finishes. The File is returned whatever the exit status, and null is returned only if an
	 * exception occurs first.
	 */
	public File outputLogcatInfo(Context context) {
		File file = null;
		try {
			String filePath = context.getDir("files", Context.MODE_PRIVATE)
					.getAbsolutePath() + "/AppCanDebug.log";
			List<String> args = new ArrayList<String>();
			args.add("logcat");
			args.add("-d");
			args.add("-f");
			args.add(filePath);
			String[] cmd = args.toArray(new String[args.size()]);
			Process process = Runtime.getRuntime().exec(cmd);
			int status = process.waitFor();
			LogUtils.o("outputLogcatInfo: status==" + status);
			file = new File(filePath);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * The file holds the maximum frequency in kHz, and integer division converts it to MHz. For
	 * example, "1512000" becomes 1512 and the result is "1512MHZ"; "1512900" also gives 1512.
	 * Empty output gives "0", while a parse failure or IOException leaves "".
	 */
	public String getCPUFrequency() {
		String info = "";
		String temp = "";
		LineNumberReader input = null;
		try {
			Process process = Runtime
					.getRuntime()
					.exec("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
			input = new LineNumberReader(
					new InputStreamReader(process.getInputStream()));
			temp = input.readLine();
			if (temp != null && temp.length() > 0) {
				try {
					int frequncy = Integer.parseInt(temp.trim()) / 1000;
					info = frequncy + "MHZ";
				} catch (Exception e) {
					LogUtils.oe("getCPUFrequency", e);
				}
			} else {
				info = "0";
			}
		} catch (IOException e) {
			LogUtils.oe("getCPUFrequency", e);
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	/**
	 * BluetoothAdapter is loaded reflectively behind the SDK check, so the code needs no direct
	 * reference to the class. getDefaultAdapter is static, so the invoke target is ignored, and a
	 * null adapter means no Bluetooth hardware.
	 */
	public String getBlueToothSupport() {
		String isSupportBlueToothStr = "0";
		try {
			if (Build.VERSION.SDK_INT >= 5) {
				Class blueToothClazz = Class
						.forName("android.bluetooth.BluetoothAdapter");

				Method getDefaultAdapter = blueToothClazz
						.getMethod("getDefaultAdapter");

				Object bluetoothAdapter = getDefaultAdapter
						.invoke(blueToothClazz);

				if (bluetoothAdapter != null) {
					isSupportBlueToothStr = "1";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSupportBlueToothStr;
	}

	/**
	 * Reports "1" whenever the Wi-Fi system service object is returned. It does not check whether
	 * the radio is on or present.
	 */
	public String getWIFISupport() {
		String isSupportWIFIStr = "0";
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			isSupportWIFIStr = "1";
		}
		return isSupportWIFIStr;
	}

	/**
	 * Opens the default camera and releases it at once so other users of the camera are not
	 * blocked. Any failure, such as a missing permission, no camera or the camera being in use,
	 * leaves "0" and shows the no-permission toast.
	 */
	public String getCameraSupport() {
		String isSupportCameraStr = "0";
		try {
			Camera camera = Camera.open();
			if (camera != null) {
				isSupportCameraStr = "1";
				camera.release();
				isSupportCameraStr = "1";
			}
		} catch (Exception e) {
			Toast.makeText(mContext,
					mContext.getResources()
							.getString(R.string.no_permisson_declare),
					Toast.LENGTH_SHORT).show();
		}
		return isSupportCameraStr;
	}

	/**
	 * Reports "1" whenever a LocationManager exists. It does not check the GPS provider
	 * specifically.
	 */
	public String getGPSSupport() {
		String isSupportGPS = "0";
		try {
			LocationManager loctionManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			if (loctionManager != null) {
				isSupportGPS = "1";
			}
		} catch (SecurityException e) {
			Toast.makeText(mContext,
					mContext.getResources()
							.getString(R.string.no_permisson_declare),
					Toast.LENGTH_SHORT).show();
		}
		return isSupportGPS;
	}

	/**
	 * Reports "1" only when the currently active network is mobile. A device using Wi-Fi at the
	 * moment, or one with no connection, reports "0" even if it has mobile data.
	 */
	public String getMobileDataNetworkSupport() {
		String isSupportMDN = "0";
		try {
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
				NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
				if (netWorkInfo != null) {
					if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						isSupportMDN = "1";
					}
				}
			}
		} catch (SecurityException e) {
			Toast.makeText(mContext,
					mContext.getResources()
							.getString(R.string.no_permisson_declare),
					Toast.LENGTH_SHORT).show();
		}
		return isSupportMDN;
	}

	/**
	 * Uses KNOX when it is active. Otherwise it calls setCameraDisabled with the flag inverted:
	 * enable true disables nothing. Failures, such as a SecurityException when the admin is
	 * inactive, are only logged, and the requested value is returned either way.
	 */
	public boolean setCameraEnable(boolean enable) {
		try {
			if (mKNOXDPManager.isKNOXactive()) {
				mKNOXDPManager.setCameraEnable(enable);
			} else {
				mDPManager.setCameraDisabled(componentName, !enable);
			}
		} catch (Exception e) {
			LogUtils.oe("setCameraEnable", e);
			e.printStackTrace();
		}
		return enable;
	}

	/**
	 * Goes to KNOX when it is active. Otherwise the flag is handed to
	 * MDMWifiManager.setWifiAllRestricted unchanged.
	 */
	public void setWifiEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setWiFiEnable(enable);
		} else {
			MDMWifiManager.getInstance(mContext).setWifiAllRestricted(enable);
		}
	}

	/**
	 * Looks up setMobileDataEnabled(boolean) on ConnectivityManager by reflection. getMethod
	 * throws NoSuchMethodException rather than returning null when the method is absent, so that
	 * case ends in the generic catch. A SecurityException additionally shows the no-permission
	 * toast.
	 */
	public void setMobileDataEnabled(boolean enable) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				Method setMobileDataEnabledMethod = connectivityManager
						.getClass().getMethod("setMobileDataEnabled",
								boolean.class);
				if (setMobileDataEnabledMethod != null) {
					setMobileDataEnabledMethod.invoke(connectivityManager,
							enable);
					LogUtils.o("setMobileDataEnabled: " + enable);
				}
			} else {
				LogUtils.o("setMobileDataEnabled: ConnectivityManager is null");
			}
		} catch (SecurityException e) {
			Toast.makeText(mContext,
					mContext.getResources()
							.getString(R.string.no_permisson_declare),
					Toast.LENGTH_SHORT).show();
			LogUtils.oe("setMobileDataEnabled", e);
		} catch (Exception e) {
			LogUtils.oe("setMobileDataEnabled", e);
		}
	}

	/**
	 * Wi-Fi gives 0. For mobile networks, GPRS, EDGE, CDMA and 1xRTT give 2, UMTS, EVDO 0/A and
	 * HSDPA/HSUPA/HSPA give 1, and any other sub-type gives -1. For example, an active HSPA
	 * connection returns 1. Other network types and unavailable networks keep -1.
	 */
	public int getNetworkStatus() {
		int stuts = F_JV_CONNECT_UNREACHABLE;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						TelephonyManager manager = (TelephonyManager) mContext
								.getSystemService(Context.TELEPHONY_SERVICE);
						int networkType = manager.getNetworkType();
						switch (networkType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							stuts = F_JV_CONNECT_GPRS;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
							stuts = F_JV_CONNECT_3G;
							break;
						default:
							stuts = F_JV_CONNECT_UNREACHABLE;
							break;
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						stuts = F_JV_CONNECT_WIFI;
						break;
					default:
						break;
					}
				}
			}
		} catch (SecurityException e) {
			Toast.makeText(mContext,
					mContext.getResources()
							.getString(R.string.no_permisson_declare),
					Toast.LENGTH_SHORT).show();
		}
		return stuts;
	}

	/**
	 * The SIM must be READY, or the result is "unKnown". The network operator code is compared
	 * with four fixed codes that map to fixed names, and any other code falls back to the SIM
	 * operator name.
	 */
	public String getMobileOperatorName() {
		String operatorName = "unKnown";
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = manager.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			String imsiNum = manager.getNetworkOperator();

			LogUtils.i(TAG, "imsiNum: " + imsiNum);

			if (imsiNum.equals("46000") || imsiNum.equals("46002")) {
				operatorName = "中国移动";
			} else if (imsiNum.equals("46001")) {
				operatorName = "中国联通";
			} else if (imsiNum.equals("46003")) {
				operatorName = "中国电信";
			} else {
				operatorName = manager.getSimOperatorName();
			}
		}
		return operatorName;
	}

	/**
	 * A null line number becomes "unKnown", but an empty string is returned as is.
	 */
	public String getPhoneNumber() {
		String phoneNumber = "unKnown";
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNumber = manager.getLine1Number();
		if (phoneNumber == null) {
			phoneNumber = "unKnown";
		}
		return phoneNumber;
	}

	/**
	 * No-touch and undefined screens map to "0", and stylus and finger screens map to "1".
	 */
	public String getTouchScreenType() {
		String touchScreenType = "0";
		int touchScreen = mContext.getResources().getConfiguration().touchscreen;
		switch (touchScreen) {
		case Configuration.TOUCHSCREEN_NOTOUCH:
			touchScreenType = "0";
			break;
		case Configuration.TOUCHSCREEN_STYLUS:
			touchScreenType = "1";
			break;
		case Configuration.TOUCHSCREEN_FINGER:
			touchScreenType = "1";
			break;

		}
		return touchScreenType;
	}

	/**
	 * Lowers quality, minimum length and minimum symbols before resetting. The platform rejects a
	 * password that does not meet the current policy, so resetting to "" under a nonzero minimum
	 * length would fail.
	 */
	public boolean clearPassCode() {
		if (mDPManager.isAdminActive(componentName)) {
			mDPManager.setPasswordQuality(componentName,
					DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
			mDPManager.setPasswordMinimumLength(componentName, 0);
			mDPManager.setPasswordMinimumSymbols(componentName, 0);
			return resetPassword("");
		}
		return false;
	}

	/**
	 * Any exception from the platform reset call results in false. Flag 0 passes no reset options.
	 */
	public boolean resetPassword(String password) {
		try {
			if (mDPManager.isAdminActive(componentName)) {
				return mDPManager.resetPassword(password, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true as soon as the wipe call has been made. It does not confirm that the wipe
	 * completed.
	 */
	public boolean wipeData() {
		if (mDPManager.isAdminActive(componentName)) {
			mDPManager.wipeData(4);
			return true;
		}
		return false;
	}

	// 设备管理器是否被激活
	public boolean isDeviceManagerActive() {
		return mDPManager.isAdminActive(componentName);
	}

	// 激活设备管理器
	public void openDeviceManager() {
		Log.d("device", "----openDeviceManager----");
		Intent intent = new Intent();
		intent.setClass(mContext, MDMServiceActivity.class);
		intent.putExtra("action", 0);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void closeDeviceManager() {
		Log.d("device", "----closeDeviceManager----");
		if (mDPManager.isAdminActive(componentName)) {
			mDPManager.removeActiveAdmin(componentName);
		}
	}

	// 锁定屏幕
	public boolean lockScreen() {
		Log.d("device", "----lockScreen----");
		if (mDPManager.isAdminActive(componentName)) {
			try {
				lockNow();
			} catch (Exception e) {
				LogUtils.oe("lockScreen", e);
			}
			return true;
		}
		return false;
	}

	/**
	 * On API 14 and above, the keyguard lock named after the package is disabled before lockNow
	 * and re-enabled after it. Below API 14, only lockNow runs.
	 */
	private void lockNow() {
		KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = keyguardManager.newKeyguardLock(mContext.getPackageName());
	  	if(Build.VERSION.SDK_INT >= 14){
	   		if(kl!=null){kl.disableKeyguard();}
	   		mDPManager.lockNow();
	   		if(kl!=null){kl.reenableKeyguard();}
	   	} else{
	   		mDPManager.lockNow();
		}
	}

	/**
	 * On the KNOX path the APK is installed by file path. Only on success is the pending ack for
	 * commandUUID marked and MDMService started with "mdmAckcommand" to send it, so a failed
	 * install sends nothing. This path expects an entry for commandUUID in
	 * MDMService.mapOfCommandAck. Otherwise MDMServiceActivity is started with action 1 and the
	 * APK's URI and MIME type.
	 */
	public void install(File appFile, String commandUUID) {
		LogUtils.o("install app start: "+ (null == appFile ? "null" : appFile.getAbsolutePath()));
		if (mKNOXDPManager.isKNOXactive()) {
			boolean result = mKNOXDPManager.installApplication(
					appFile.getAbsolutePath(), false);
			if (result) {
				MDMService.mapOfCommandAck.get(commandUUID)
						.setInstallApplication(true);
				Intent intent = new Intent("mdmAckcommand");
				intent.putExtra("commandUUID", commandUUID);
				intent.setClass(mContext, MDMService.class);
				mContext.startService(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, MDMServiceActivity.class);
			intent.putExtra("action", 1);
			intent.putExtra("commandUUID", commandUUID);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(appFile),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	/**
	 * Unlike install, the KNOX path always sends the ack and records the uninstall result in it,
	 * whether true or false. The other path starts MDMServiceActivity with action 2 and a
	 * "package:" URI.
	 */
	public void uninstall(String packageName, String commandUUID) {
		if (mKNOXDPManager.isKNOXactive()) {
			boolean result = mKNOXDPManager.uninstallApplication(packageName,
					false);
			MDMService.mapOfCommandAck.get(commandUUID)
					.setUnInstallApplication(result);
			Intent intent = new Intent("mdmAckcommand");
			intent.putExtra("commandUUID", commandUUID);
			intent.setClass(mContext, MDMService.class);
			mContext.startService(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, MDMServiceActivity.class);
			intent.putExtra("action", 2);
			intent.putExtra("commandUUID", commandUUID);
			intent.setData(Uri.parse("package:" + packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Each PackageInfoData constructor starts a size query, so this issues one query per installed
	 * package. Flags 0 request no extra package details.
	 */
	public List<PackageInfoData> getAllInstallApplication() {
		List<PackageInfo> packages = mContext.getPackageManager()
				.getInstalledPackages(0);

		List<PackageInfoData> datas = new ArrayList<PackageInfoData>();
		for (PackageInfo info : packages) {
			datas.add(new PackageInfoData(info));
		}
		return datas;
	}

	/**
	 * FLAG_SYSTEM is a single bit, so a masked value above 0 means a system app. Updated system
	 * apps keep this flag and are therefore excluded here.
	 */
	public List<PackageInfoData> getUserInstallApplication() {
		List<PackageInfoData> appsInfo = this.getAllInstallApplication();
		List<PackageInfoData> datas = new ArrayList<PackageInfoData>();
		int len = appsInfo.size();
		for (int i = 0; i < len; i++) {
			if ((appsInfo.get(i).packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}
			datas.add((PackageInfoData) appsInfo.get(i));
		}
		return datas;
	}

	/**
	 * The complement of getUserInstallApplication: together the two lists split
	 * getAllInstallApplication with no overlap.
	 */
	public List<PackageInfoData> getSystemInstallApplication() {
		List<PackageInfoData> appsInfo = this.getAllInstallApplication();
		List<PackageInfoData> datas = new ArrayList<PackageInfoData>();
		int len = appsInfo.size();
		for (int i = 0; i < len; i++) {
			if ((appsInfo.get(i).packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				datas.add((PackageInfoData) appsInfo.get(i));
			}
		}
		return datas;
	}

	/**
	 * An inner class, because the label lookup and the size query need the enclosing mContext.
	 * This class never writes totalsize or staticsize itself, so they start at 0.
	 */
	public class PackageInfoData {
		public long totalsize = 0;
		public long staticsize = 0;
		public boolean isSizeInvoke = false;

		public PackageInfo packageInfo;
		public String packName = "unidentified";
		public String applicationName = "unidentified";
		public String shortVersion = "unidentified";
		public String version = "unidentified";
		public boolean isSystem = true;
		public PkgSizeObserver sizeObserver;

		/**
		 * versionName may be null, so version can become null despite its default. isSystem is
		 * recomputed from FLAG_SYSTEM, overriding the default true.
		 */
		public PackageInfoData(PackageInfo pinfo) {
			packageInfo = pinfo;
			packName = packageInfo.packageName;
			applicationName = packageInfo.applicationInfo.loadLabel(
					mContext.getPackageManager()).toString();
			shortVersion = String.valueOf(packageInfo.versionCode);
			version = packageInfo.versionName;
			sizeObserver = new PkgSizeObserver(this);

			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				isSystem = true;
			} else {
				isSystem = false;
			}
			updateSize();
		}

		/**
		 * getPackageSizeInfo is not public API, so it is found by reflection on the runtime
		 * PackageManager class. Results arrive asynchronously at sizeObserver. If the lookup or
		 * call throws, the stack trace is printed and isSizeInvoke stays false.
		 */
		public void updateSize() {
			isSizeInvoke = false;
			PackageManager pManager = mContext.getPackageManager();
			Method getPackageSizeInfo;
			try {
				getPackageSizeInfo = pManager.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pManager, packName, sizeObserver);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads ConnectivityManager's private mService field and calls getMobileDataEnabled on that
	 * object through reflection. Every reflection failure returns false, so false can mean either
	 * disabled or unknown.
	 */
	private boolean getMobileDataStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Field iConnectivityManagerField = connectivityManager.getClass()
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(connectivityManager);
			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());

			Method getMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);

			return (Boolean) getMobileDataEnabledMethod
					.invoke(iConnectivityManager);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Follows the same reflective path as getMobileDataStatus and calls setMobileDataEnabled with
	 * the primitive boolean type. Failures are only printed and leave the state unchanged.
	 */
	private void toggleMobileData(Context context, boolean enabled) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Field iConnectivityManagerField = connectivityManager.getClass()
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(connectivityManager);
			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());

			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once stored, "softToken" is returned without recomputation. A fresh token is the MD5 of the
	 * MAC address, device id, CPU serial and decoded key. If getDeviceId throws, slots 1 to 3 stay
	 * null and are hashed as empty strings, so the token then depends on the MAC address alone.
	 */
	public String getSoftToken() {
		String token = null;
		SharedPreferences preferences = mContext.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		token = preferences.getString("softToken", null);
		if (token == null) {
			String[] strs = new String[4];
			try {
				strs[0] = getMacAddress();
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				strs[1] = deviceId;
				strs[2] = getCPUSerial();
				strs[3] = decodeStr("YOUR_APP_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.o("mac : "+strs[0]+ " deviceId : "+strs[1]+" cpu : "+strs[2]);
			token = getMD5Code(strs);

			if ((token != null)
					&& ("YOUR_APP_KEY" != null)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("softToken", token);
				editor.commit();
			}
		}
		return token;
	}

	/**
	 * Like getSoftToken but over three parts, and the result is stored unconditionally. Because it
	 * is cached, later changes to the MAC address or device id do not alter the token until the
	 * preferences are cleared.
	 */
	public String getDeviceToken() {
		String token = null;
		SharedPreferences preferences = mContext.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		token = preferences.getString("deviceToken", null);
		if (token == null) {
			String[] strs = new String[3];
			try {
				strs[0] = getMacAddress();
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				strs[1] = deviceId;
				strs[2] = getCPUSerial();
			} catch (Exception e) {
			}

			token = getMD5Code(strs);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("deviceToken", token);
			editor.commit();
		}
		return token;
	}

	/**
	 * Lookup order is preferences, then the external file, then derivation. A UUID found in the
	 * file is returned without being copied into preferences, so the file is read again on each
	 * call. A derived value is written to both stores.
	 */
	public String getDeviceUUID() {
		SharedPreferences preferences = mContext.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		String uuid = preferences.getString("deviceUUID", null);
		if (uuid == null) {
			uuid = readUUIDFromFile();
			if (uuid == null) {
				try {
					String androidID = Settings.Secure.getString(mContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					// nameUUIDFromBytes makes a name-based (MD5, version 3) UUID, so the same
					// ANDROID_ID or device id always gives the same UUID. Only the random
					// fallbacks differ from run to run.
					if (androidID == null
							|| "9774d56d682e549c".equals(androidID)) {// 有部分手机为固定的值
						TelephonyManager tm = (TelephonyManager) mContext
								.getSystemService(Context.TELEPHONY_SERVICE);
						String deviceId = tm.getDeviceId();
						if (deviceId != null) {
							uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
						} else {
							uuid = UUID.randomUUID().toString();
						}
					} else {
						uuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();
					}
				} catch (Exception e) {
					uuid = UUID.randomUUID().toString();
				}

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("deviceUUID", uuid);
				editor.commit();

				saveUUIDToFile(uuid);
			}

		}
		return uuid;
	}

	/**
	 * The file is accepted only when external storage is mounted, its length is 1 to 36 bytes (36
	 * being the length of a canonical UUID string) and its content parses back to the identical
	 * text. Any exception gives null, and derivation follows.
	 */
	private String readUUIDFromFile() {
		String uuid = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = new File(
						Environment.getExternalStorageDirectory(),
						".system.mdm");
				if (file.exists()) {
					RandomAccessFile raf = new RandomAccessFile(file, "r");
					try {
						long length = raf.length();
						if (length > 0 && length <= 36) {
							byte[] b = new byte[(int) length];
							raf.readFully(b);
							String content = new String(b);
							if (isUUIDString(content)) {
								uuid = content;
							}
						}
					} finally {
						raf.close();
					}
				}
			}
		} catch (Exception e) {
		}
		return uuid;
	}

	/**
	 * The round trip rejects non-canonical forms. For example, "1-2-3-4-5" parses but prints as
	 * "00000001-0002-0003-0004-000000000005", so it is refused; uppercase hex is refused too,
	 * because toString is lowercase.
	 */
	private static boolean isUUIDString(String value) {
		try {
			return UUID.fromString(value).toString().equals(value);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Overwrites the file with the platform default encoding. Any write failure is ignored, and
	 * the value is then kept only in preferences.
	 */
	private void saveUUIDToFile(String uuid) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = new File(
						Environment.getExternalStorageDirectory(),
						".system.mdm");
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(uuid.getBytes());
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the device id exactly as the telephony service gives it, with no substitute for
	 * null, unlike getICCID and getIMSI.
	 */
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getICCID() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iccid = tm.getSimSerialNumber();
		if (iccid == null) {
			iccid = "unknown";
		}
		return iccid;
	}

	public String getIMSI() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;

		imsi = tm.getSubscriberId();

		if (imsi == null) {
			imsi = "unknown";
		}
		return imsi;
	}


	// 获取CPU序列号
	private static String getCPUSerial() {
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		try {
			// 读取CPU信息
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU序列号
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					// 查找到序列号所在行
					if (str.indexOf("Serial") > -1) {
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						// 去空格
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					// 文件结尾
					break;
				}
			}
			pp.destroy();
		} catch (IOException ex) {
			// 赋予默认值
			ex.printStackTrace();
		}
		return cpuAddress;
	}

	/**
	 * 获取MD5码，参数可为任意个字符串
	 */
	public static String getMD5Code(String[] strings) {
		String code = null;
		if ((strings == null) || (strings.length == 0)) {
			return code;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			for (String str : strings) {
				if (str == null) {
					str = "";
				}
				md5.update(str.getBytes());
			}
			byte[] bs = md5.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < bs.length; i++) {
				int val = bs[i] & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			code = hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 解码函数
	 */
	public static String decodeStr(String encodeStr) {
		char _a = 'a', _f = 'f';
		char _0 = '0', _9 = '9';
		char[] a2f_t = { 'd', 'b', 'e', 'a', 'f', 'c' };
		char[] b2_t = { '2', '4', '0', '9', '7', '1', '5', '8', '3', '6' };
		String str = "";
		String charStr = "";
		for (int i = 0; i < encodeStr.length(); i++) {
			if (encodeStr.charAt(i) != '-') {
				charStr += encodeStr.charAt(i);
			}
		}
		for (int i = 0; i < charStr.length(); i++) {
			if ((i == 8) || (i == 12) || (i == 16) || (i == 20)) {
				str += "-";
			}
			str += charStr.charAt(charStr.length() - i - 1);
		}
		charStr = "";
		for (int i = 0; i < str.length(); i++) {
			int c = str.charAt(i);
			if ((c >= _a) && (c <= _f)) {
				c = c - _a;
				c = a2f_t[c];
			} else if ((c >= _0) && (c <= _9)) {
				c = c - _0;
				c = b2_t[c];
			}
			charStr += (char) c;
		}
		return charStr;
	}

	/**
	 * The MAC address used by both tokens comes solely from MacUtils.
	 */
	public String getMacAddress() {
		return MacUtils.getMac(mContext);
	}

	/**
	 * Finds the interface named p2p0 and formats its hardware address as uppercase colon-separated
	 * pairs. %02X on a Byte formats it unsigned, so -1 gives "FF". A missing interface, or an
	 * exception such as a null hardware address, returns the fixed fallback.
	 */
	private String getAndroidOWifiMacAddress() {
		try {
			List<NetworkInterface> all = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (nif.getName().equalsIgnoreCase("p2p0")) {
					byte[] macBytes = nif.getHardwareAddress();
					StringBuilder buf = new StringBuilder();
					for (int i = 0; i < macBytes.length; i++) {
						byte b = macBytes[i];
						buf.append(String.format("%02X:", b));
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					return buf.toString();
				}
			}
		} catch (Exception ex) {
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Performs a single read into an 8192-byte buffer, so content beyond that read is dropped. A
	 * missing file, an empty file or any exception gives "".
	 */
	private static String readFileContent(String file) {
		String fileContent = "";
		try {
			File device = new File(file);
			if (device.exists()) {
				FileInputStream fis = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int num = fis.read(buffer);
				if (num > 0) {
					fileContent = new String(buffer, 0, num, "utf-8");
				}
				fis.close();
			}
		} catch (Exception me) {
			me.printStackTrace();
		}
		return fileContent;
	}

	/**
	 * Keeps only the first line of the wlan0 address output, trimmed. No output or an IOException
	 * gives "".
	 */
	private String getMac() {
		String macSerial = "";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			// 赋予默认值
			ex.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * Clears every password requirement set by setPasswordConfig. The wipe threshold is set to
	 * Integer.MAX_VALUE, the same value setPasswordConfig uses when no limit is given.
	 */
	public boolean removePasswordConfig() {
		if (mDPManager.isAdminActive(componentName)) {
			mDPManager.setPasswordQuality(componentName,
					DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
			mDPManager.setPasswordMinimumLength(componentName, 0);
			mDPManager.setPasswordMinimumSymbols(componentName, 0);
			mDPManager.setMaximumTimeToLock(componentName, 0);
			mDPManager.setPasswordExpirationTimeout(componentName, 0);
			mDPManager.setPasswordMinimumSymbols(componentName, 0);
			mDPManager.setPasswordHistoryLength(componentName, 0);
			mDPManager.setMaximumFailedPasswordsForWipe(componentName,
					Integer.MAX_VALUE);
			return true;
		}
		return false;
	}

	/**
	 * Does nothing at all when the admin is inactive: no policy, no activity and no ack. Quality
	 * becomes COMPLEX when minComplexChars > 0, else ALPHANUMERIC when isRequiredAlphanumeric ==
	 * 1, else UNSPECIFIED.
	 */
	public void setPasswordConfig(MDMPasswordConfigInfo configInfo,
			String commandUUID) {
		if (mDPManager.isAdminActive(componentName)) {
			// PASSWORD_QUALITY_ALPHABETIC
			// 密码中必须至少要包含字符类型。在passwordsymbols中, setpasswordminimumsymbols (int)必须传入0。
			// PASSWORD_QUALITY_ALPHANUMERIC
			// 密码中必须至少要包含字母和数字。在passwordsymbols中, setpasswordminimumsymbols (int)必须传入0。
			// PASSWORD_QUALITY_COMPLEX
			// 密码中必须包含字母、数字和符号
			// PASSWORD_QUALITY_NUMERIC
			// 密码中必须至少要含有“•”（ASCII）数字字符。在passwordsymbols中,
			// setpasswordminimumsymbols (int)必须传入0。
			// PASSWORD_QUALITY_SOMETHING
			// 密码应该含有一些符号，字母或数字。注意，系统不检查对应密码的安全性，因为这是应用程序的责任来验证安全密码。
			// PASSWORD_QUALITY_UNSPECIFIED
			// 该策略对密码没有要求。

			if (configInfo.minComplexChars > 0) {
				mDPManager.setPasswordQuality(componentName,
						DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
			} else {
				if (configInfo.isRequiredAlphanumeric == 1) {
					mDPManager
							.setPasswordQuality(
									componentName,
									DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
				} else {
					mDPManager
							.setPasswordQuality(
									componentName,
									DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				}
			}

			// Each numeric setting is applied only when it is at least 0, so a negative value
			// leaves the current policy unchanged. Minutes become milliseconds: 5 gives 300000.
			if (configInfo.maxInactivity >= 0) {
				mDPManager
						.setMaximumTimeToLock(componentName,
								configInfo.maxInactivity * 60 * 1000);
			}
			if (configInfo.minlength >= 0) {
				mDPManager.setPasswordMinimumLength(componentName,
						configInfo.minlength);
			}
			if (configInfo.minComplexChars >= 0) {
				mDPManager.setPasswordMinimumSymbols(componentName,
						configInfo.minComplexChars);
			}
			// 24L makes the arithmetic long: 90 days gives 7776000000 ms, which is beyond the int
			// range.
			if (configInfo.maxPinAgeIndays >= 0) {
				mDPManager.setPasswordExpirationTimeout(componentName,
						configInfo.maxPinAgeIndays * 24L * 60 * 60 * 1000);
			}
			if (configInfo.pinHistory >= 0) {
				mDPManager.setPasswordHistoryLength(componentName,
						configInfo.pinHistory);
			}
			// Values below 1 are treated as no limit and mapped to Integer.MAX_VALUE.
			if (configInfo.maxFailedAttempts >= 1) {
				mDPManager.setMaximumFailedPasswordsForWipe(componentName,
						configInfo.maxFailedAttempts);
			} else {
				mDPManager.setMaximumFailedPasswordsForWipe(componentName,
						Integer.MAX_VALUE);
			}
			// Action 3 with commandUUID lets MDMServiceActivity finish the command once the policy
			// has been set.
			Intent intent = new Intent();
			intent.setClass(mContext, MDMServiceActivity.class);
			intent.putExtra("action", 3);
			intent.putExtra("commandUUID", commandUUID);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}

	}

	/**
	 * Both methods are synchronized on the instance. Re-entering getRootStatus from here is
	 * allowed because Java monitors are reentrant.
	 */
	public synchronized boolean checkRootStatus() {
		boolean isRoot = getRootStatus();
		LogUtils.o("isRoot?==" + isRoot);
		return isRoot;
	}

	/**
	 * The exit status of su is not examined: any su that starts and terminates counts as root.
	 * Only an exception, such as su not being found, gives false. The finally block closes the
	 * stream and destroys the process on both paths.
	 */
	public synchronized boolean getRootStatus() {
		boolean isRoot = false;
		Process process = null;
		DataOutputStream os = null;
		try {
			Log.i("mdmLogin", "getRootStatus");
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());

			os.writeBytes("exit\n");
			os.flush();

			process.waitFor();
			isRoot = true;
		} catch (Exception e) {
			Log.w("*** DEBUG ***", "Unexpected error - Here is what I know: "
					+ e.getMessage());
			LogUtils.o("cannot run su command "+e.getMessage());
			isRoot = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isRoot;
	}

	/**
	 * Checks build tags, then a Superuser.apk file, then whether a "which su" command runs and
	 * exits with status 0.
	 */
	public static boolean isRooted() {
		// get from build info
		String buildTags = android.os.Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}
		// check if /system/app/Superuser.apk is present
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
			// ignore
		}
		// try executing commands
		return canExecuteCommand("/system/xbin/which su")
				|| canExecuteCommand("/system/bin/which su")
				|| canExecuteCommand("which su");
	}

	// executes a command on the system
	private static boolean canExecuteCommand(String command) {
		boolean executedSuccesfully;
		try {
			Process process = Runtime.getRuntime().exec(command);
			executedSuccesfully = process.waitFor() == 0;
			process.destroy();
		} catch (Exception e) {
			executedSuccesfully = false;
		}
		return executedSuccesfully;
	}

	/**
	 * Sends "id" to su and reads one line, which blocks until su prints or closes. "uid=0" means
	 * root. A null line means su produced nothing, so no "exit" is written. The process is
	 * destroyed on every path.
	 */
	public boolean canRunRootCommands() {
		boolean retval = false;
		Process suProcess = null;

		try {
			suProcess = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(
					suProcess.getOutputStream());
			DataInputStream osRes = new DataInputStream(
					suProcess.getInputStream());

			if (null != os && null != osRes) {
				// Getting the id of the current user to check if this
				// is root
				os.writeBytes("id\n");
				os.flush();

				String currUid = osRes.readLine();
				boolean exitSu = false;
				if (null == currUid) {
					retval = false;
					exitSu = false;
					Log.d("ROOT", "Can't get root access or denied by user");
				} else if (true == currUid.contains("uid=0")) {
					retval = true;
					exitSu = true;
					Log.d("ROOT", "Root access granted");
				} else {
					retval = false;
					exitSu = true;
					Log.d("ROOT", "Root access rejected: " + currUid);
				}

				if (exitSu) {
					os.writeBytes("exit\n");
					os.flush();
				}
			}
		} catch (Exception e) {
			// Can't get root !
			// Probably broken pipe exception on trying to write to output
			// process
			// after su failed, meaning that the device is not rooted

			retval = false;
			Log.d("ROOT", "Root access rejected [" + e.getClass().getName()
					+ "] : " + e.getMessage());
		}
		if (suProcess != null) {
			suProcess.destroy();
		}

		return retval;
	}

	/**
	 * This and the setters that follow act only when mKNOXDPManager is active. With no
	 * DevicePolicyManager fallback, they have no effect otherwise.
	 */
	public void setScreenCaptureEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setScreenCaptureEnable(enable);
		}
	}

	public void setClipboardEnabled(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setClipboardEnabled(enable);
		}
	}

	/**
	 * The MDMBlueToothManager restriction is applied whether or not KNOX is active, and disabling
	 * also closes Bluetooth.
	 */
	public void setBluetoothEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setBluetoothEnable(enable);
		}
		MDMBlueToothManager.getInstance(mContext)
				.setBluetoothAllRestricted(enable);
		if (!enable) {
			MDMBlueToothManager.getInstance(mContext).closeBlueTooth();
		}
	}

	public void setAndroidBeamEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setAndroidBeamEnable(enable);
		}
	}

	public void setHeadphoneEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setHeadphoneEnable(enable);
		}
	}

	public void setMicrophoneEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setMicrophoneEnable(enable);
		}
	}

	public void setAudioRecordEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setAudioRecordEnable(enable);
		}
	}

	public void setVideoRecordEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setVideoRecordEnable(enable);
		}
	}

	public void setNFCEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setNFCEnable(enable);
		}
	}

	public void setMockLocationEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setMockLocationEnable(enable);
		}
	}

	public void setHomeKeyEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setHomeKeyEnable(enable);
		}
	}

	public void setDeveloperModeEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setDeveloperModeEnable(enable);
		}
	}

	public void setUsbDebuggingEnabled(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setUsbDebuggingEnabled(enable);
		}
	}

	public void setUsbMediaPlayerAvailabilityEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setUsbMediaPlayerAvailabilityEnable(enable);
		}
	}

	public void setUsbTethering(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setUsbTethering(enable);
		}
	}

	public void setUsbHostStorageEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setUsbHostStorageEnable(enable);
		}
	}

	public void setSDCardWriteEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setSDCardWriteEnable(enable);
		}
	}

	public void setSdCardEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setSdCardEnable(enable);
		}
	}

	/**
	 * The flag is inverted: disabling calls sets emergency-call-only to true.
	 */
	public void setCallPhoneEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setEmergencyCallOnly(!enable);
		}
	}

	/**
	 * Applies the same flag to all four SMS and MMS setters. Each one is a no-op without KNOX.
	 */
	public void setAllMessageEnable(boolean enable) {
		setIncomingSMSEnable(enable);
		setOutgoingSMSEnable(enable);
		setIncomingMMSEnable(enable);
		setOutgoingMMSEnable(enable);
	}

	public void setIncomingSMSEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setIncomingSMSEnable(enable);
		}
	}

	public void setOutgoingSMSEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setOutgoingSMSEnable(enable);
		}
	}

	public void setIncomingMMSEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setIncomingMMSEnable(enable);
		}
	}

	public void setOutgoingMMSEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setOutgoingMMSEnable(enable);
		}
	}

	/**
	 * Returns immediately with no effect and no error, and setVoiceRoaming behaves the same.
	 */
	public void setDateRoaming(boolean enable) {
		return;
	}

	public void setVoiceRoaming(boolean enable) {
		return;
	}

	public void changeApplicationIcon(String packageName, byte[] icon) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.changeApplicationIcon(packageName, icon);
		}
	}

	public void setApplicationUninstallationDisabled(String packageName) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setApplicationUninstallationDisabled(packageName);
		}
	}

	public void setApplicationUninstallationEnabled(String packageName) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setApplicationUninstallationEnabled(packageName);
		}
	}

	public void setApplicationInstallationDisabled(String packageName) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setApplicationInstallationDisabled(packageName);
		}
	}

	public void setApplicationInstallationEnabled(String packageName) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setApplicationInstallationEnabled(packageName);
		}
	}

	/**
	 * Sets install and uninstall permission together, so they cannot be set to different values
	 * through this method.
	 */
	public void setAppInsAndUninsEnable(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setAppInstallEnable(enable);
			mKNOXDPManager.setAppUninstallEnable(enable);
		}
	}

	/**
	 * GPS state change is allowed first, each provider is then set, and finally state change is
	 * left allowed only when enabling. Without KNOX the provider list is null and only the two
	 * no-op calls remain.
	 */
	public void setPositionEnable(boolean enable) {
		setGPSStateChangeEnabled(true);
		List<String> lisProvider = getAllLocationProviders();
		if (null != lisProvider) {
			for (int i = 0; i < lisProvider.size(); i++) {
				setLocationProviderState(lisProvider.get(i), enable);
			}
		}

		setGPSStateChangeEnabled(enable);
	}

	public void startGPS(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.startGPS(enable);
		}
	}

	public void setGPSStateChangeEnabled(boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setGPSStateChangeEnabled(enable);
		}
	}

	/**
	 * Returns null rather than an empty list when KNOX is inactive, so callers must check for
	 * null, as setPositionEnable does.
	 */
	public List<String> getAllLocationProviders() {
		List<String> lisProvider = null;
		if (mKNOXDPManager.isKNOXactive()) {
			lisProvider = mKNOXDPManager.getAllLocationProviders();
		}
		return lisProvider;
	}

	public void setLocationProviderState(String provider, boolean enable) {
		if (mKNOXDPManager.isKNOXactive()) {
			mKNOXDPManager.setLocationProviderState(provider, enable);
		}
	}

	public void requirePasscode() {

	}

}
