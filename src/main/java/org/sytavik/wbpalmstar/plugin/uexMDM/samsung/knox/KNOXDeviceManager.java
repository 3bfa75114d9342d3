package org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

/**
 * Single shared wrapper around the KNOX policy APIs. Every policy method checks isKNOXok first and
 * returns false, null or nothing when it is unset, so mEDM is only touched after it has been
 * created.
 */
public class KNOXDeviceManager {

	private boolean isKNOXok = false;
	private boolean isKNOXSupport = false;

	private Context mContext;

	private static KNOXDeviceManager mInstance;

	// SharedPreferences 键
	public static final String MDM_KEY_ERROR_CODE = "mdm_error_code";
	/**
	 * Keys in the "app" preferences file; renaming either one loses values saved by earlier runs.
	 */
	public static final String MDM_KEY_LICENSE = "mdm_license";

	/**
	 * KNOX 设备管理器
	 */
	private EnterpriseDeviceManager mEDM;

	private KNOXDeviceManager(Context aContext) {
		// The application context is kept because the instance is static and lives as long as the
		// process; holding the caller's context could keep an Activity alive.
		mContext = aContext.getApplicationContext();
		// Detection runs once, here. It also sets isKNOXSupport as a side effect, and setRegister
		// depends on that flag.
		isKNOXok = checkKNOXactive();
		if (isKNOXok) {// KNOX 用创建环境
			mEDM = new EnterpriseDeviceManager(mContext);
		}
	}

	/**
	 * The context is only used on the first call; later calls return the existing instance and
	 * ignore the argument.
	 */
	public static KNOXDeviceManager getmInstance(Context aContext) {
		if (mInstance == null) {
			mInstance = new KNOXDeviceManager(aContext);
		}
		return mInstance;
	}

	/**
	 * register KNOX by token
	 * 
	 * @param aToken
	 */
	public synchronized void setRegister(String aToken) {
		// Activation is only attempted on a supported device that is not already active; anywhere
		// else the token is ignored. The outcome is not returned here but arrives as the license
		// status broadcast handled by LicenseReceiver.
		if (isKNOXSupport && !isKNOXok) {// 支持的情况下
			EnterpriseLicenseManager.getInstance(mContext).activateLicense(
					aToken);
		}
	}

	/**
	 * 设置状态
	 * 
	 * @param aIsKnoxok
	 */
	public void setSuccess(boolean aIsKnoxok) {
		// Passing true creates a fresh EnterpriseDeviceManager each time. Passing false leaves
		// mEDM in place, but every policy method checks isKNOXok first, so it is not used.
		isKNOXok = aIsKnoxok;
		if (isKNOXok) {// KNOX 用创建环境
			mEDM = new EnterpriseDeviceManager(mContext);
		}
	}

	/**
	 * check KNOX license
	 * 
	 * @return
	 */
	public boolean isKNOXactive() {
		return isKNOXok;
	}

	public boolean isKNOXSupport() {
		return isKNOXSupport;
	}

	/**
	 * Returns true only on a Samsung-branded, Samsung-made device at API 17 or higher where the
	 * license manager and its API call data can be fetched without an exception. isKNOXSupport is
	 * only ever set to true, never reset.
	 */
	public boolean checkKNOXactive() {// 检测是否支持
		boolean isActive = false;// 需要有版本支持
		if ("samsung".equals(android.os.Build.BRAND)
				&& "samsung".equals(android.os.Build.MANUFACTURER)
				&& android.os.Build.VERSION.SDK_INT >= 17) {
			try {
				EnterpriseLicenseManager aEdm = EnterpriseLicenseManager
						.getInstance(mContext);
				// Both flags are set before getApiCallDataByAdmin. If that call throws,
				// isKNOXSupport stays true while isActive is reset, and that is how the catch
				// block tells "supported but not activated" apart from "not supported".
				isActive = true;
				isKNOXSupport = true;
				LogUtils.i("KNOX Support", "isKNOXSupport");
				JSONArray arr = aEdm.getApiCallDataByAdmin(mContext
						.getPackageName());
				LogUtils.i(
						"KnoxCheckTest",
						(arr == null ? "null" : arr.toString()) + "  "
								+ mContext.getPackageName());
			} catch (Exception e) {
				isActive = false;
				if (isKNOXSupport) {
					LogUtils.i("KNOX CheckTest", "not Activity");
				} else {
					LogUtils.i("KNOX CheckTest", "not Support");
				}
			}

		}
		return isActive;
	}

	/**
	 * 设置摄像头的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setCameraEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setCameraState(enabled);
		} catch (Exception e) {
			LogUtils.oe("setCameraEnable by knox",e);
			e.printStackTrace();
		}
		// The return value is the policy call's own result; an exception is only logged and gives
		// false. The same holds for every toggle setter below.
		return false;
	}
	
	/**
	 * 设置软件截屏功能的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setScreenCaptureEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setScreenCapture(enabled);
		} catch (Exception e) {
			LogUtils.oe("setScreenCaptureEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置剪切板的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setClipboardEnabled(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setClipboardEnabled(enabled);
		} catch (Exception e) {
			LogUtils.oe("setClipboardEnabled by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置WIFI的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setWiFiEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowWiFi(enabled);
		} catch (Exception e) {
			LogUtils.oe("setWiFiEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置Bluetooth的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setBluetoothEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowBluetooth(enabled);
		} catch (Exception e) {
			LogUtils.oe("setBluetoothEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置AndroidBeam的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setAndroidBeamEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowAndroidBeam(enabled);
		} catch (Exception e) {
			LogUtils.oe("setAndroidBeamEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置Headphone的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setHeadphoneEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setHeadphoneState(enabled);
		} catch (Exception e) {
			LogUtils.oe("setHeadphoneEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置Microphone的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setMicrophoneEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setMicrophoneState(enabled);
		} catch (Exception e) {
			LogUtils.oe("setMicrophoneEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置AudioRecord的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setAudioRecordEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowAudioRecord(enabled);
		} catch (Exception e) {
			LogUtils.oe("setAudioRecordEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置VideoRecord的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setVideoRecordEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowVideoRecord(enabled);
		} catch (Exception e) {
			LogUtils.oe("setVideoRecordEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置NFC的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setNFCEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setEnableNFC(enabled);
		} catch (Exception e) {
			LogUtils.oe("setNFCEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置HomeKey的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setHomeKeyEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setHomeKeyState(enabled);
		} catch (Exception e) {
			LogUtils.oe("setHomeKeyEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置MockLocation的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setMockLocationEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setMockLocation(enabled);
		} catch (Exception e) {
			LogUtils.oe("setMockLocationEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置DeveloperMode的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setDeveloperModeEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowDeveloperMode(enabled);
		} catch (Exception e) {
			LogUtils.oe("setDeveloperModeEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置UsbDebugging的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setUsbDebuggingEnabled(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setUsbDebuggingEnabled(enabled);
		} catch (Exception e) {
			LogUtils.oe("setUsbDebuggingEnabled by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置UsbMediaPlayerAvailabilit的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setUsbMediaPlayerAvailabilityEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setUsbMediaPlayerAvailability(enabled);
		} catch (Exception e) {
			LogUtils.oe("setUsbMediaPlayerAvailabilityEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置UsbTethering的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setUsbTethering(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setUsbTethering(enabled);
		} catch (Exception e) {
			LogUtils.oe("setUsbTethering by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置UsbHostStorage的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setUsbHostStorageEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowUsbHostStorage(enabled);
		} catch (Exception e) {
			LogUtils.oe("setUsbHostStorageEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置SdcardWrite的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setSDCardWriteEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().allowSDCardWrite(enabled);
		} catch (Exception e) {
			LogUtils.oe("setSDCardWriteEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置Sdcard的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setSdCardEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getRestrictionPolicy().setSdCardState(enabled);
		} catch (Exception e) {
			LogUtils.oe("setSdCardEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置EmergencyCall的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setEmergencyCallOnly(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		// Starts false, so an exception makes the method report failure. As with the toggle
		// setters, the result comes from the policy call itself.
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getPhoneRestrictionPolicy().setEmergencyCallOnly(enabled);
		} catch (Exception e) {
			LogUtils.oe("setEmergencyCallOnly by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 设置IncomingSMS的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setIncomingSMSEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getPhoneRestrictionPolicy().allowIncomingSms(enabled);
		} catch (Exception e) {
			LogUtils.oe("setIncomingSMSEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置OutgoingSMS的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setOutgoingSMSEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getPhoneRestrictionPolicy().allowOutgoingSms(enabled);
		} catch (Exception e) {
			LogUtils.oe("setOutgoingSMSEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置IncomingMMS的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setIncomingMMSEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getPhoneRestrictionPolicy().allowIncomingMms(enabled);
		} catch (Exception e) {
			LogUtils.oe("setIncomingMMSEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 设置MmsOutgoingState的启用状态
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 * @return
	 */
	public boolean setOutgoingMMSEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		try {
			return mEDM.getPhoneRestrictionPolicy().allowOutgoingMms(enabled);
		} catch (Exception e) {
			LogUtils.oe("setOutgoingMMSEnable by knox",e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 安装apk
	 * 
	 * @param apkFilePath
	 *            Application package file
	 * @param allowReplace
	 *            true to replace the app, false to keep the app
	 * @return
	 */
	public boolean installApplication(String apkFilePath, boolean allowReplace) {
		if (!isKNOXok) {
			return false;
		}
		// The application and location methods below follow the same pattern: they return the
		// policy call's own result, or false if it throws.
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getApplicationPolicy().installApplication(
					apkFilePath, allowReplace);
		} catch (Exception e) {
			LogUtils.oe("installApplication by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 卸载app
	 * 
	 * @param packageName
	 *            Package name of an application to be uninstalled
	 * @param keepData
	 *            true to keep the app and its data directory, false to remove
	 *            those
	 * @return
	 */
	public boolean uninstallApplication(String packageName, boolean keepData) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getApplicationPolicy().uninstallApplication(
					packageName, keepData);
		} catch (Exception e) {
			LogUtils.oe("uninstallApplication by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 在对应的包名下更改icon
	 * 
	 * @param packageName
	 *            Package name of an application for which its icon is
	 *            replaced
	 * @param iconRes
	 *            Byte array storing raw data of an icon image
	 * @return
	 */
	public boolean changeApplicationIcon(String packageName, byte[] iconRes) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false;
		try {
			isSucc = mEDM.getApplicationPolicy().changeApplicationIcon(
					packageName, iconRes);
		} catch (Exception e) {
			LogUtils.oe("changeApplicationIcon by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 设置禁用卸载app
	 * 
	 * @param packageName
	 *            Package name of an application to be disabled for uninstallation
	 */
	public void setApplicationUninstallationDisabled(String packageName) {
		// Returns silently when KNOX is inactive; an exception is logged and not passed on, so the
		// caller cannot tell either case from success.
		if (!isKNOXok) {
			return;
		}
		try {
			mEDM.getApplicationPolicy().setApplicationUninstallationDisabled(packageName);
		} catch (Exception e) {
			LogUtils.oe("setApplicationUninstallationDisabled by knox",e);
			e.printStackTrace();
		}
	}
	

	
	/**
	 * 设置启用卸载app
	 * 
	 * @param packageName
	 *            Package name of an application to be enabled for uninstallation
	 */
	public void setApplicationUninstallationEnabled(String packageName) {
		if (!isKNOXok) {
			return;
		}
		try {
			mEDM.getApplicationPolicy().setApplicationUninstallationEnabled(packageName);
		} catch (Exception e) {
			LogUtils.oe("setApplicationUninstallationEnabled by knox",e);
			e.printStackTrace();
		}
	}
	

	
	/**
	 * 设置禁用安装app
	 * 
	 * @param packageName
	 *            Package name of an application to be disabled for installation
	 */
	public void setApplicationInstallationDisabled(String packageName) {
		if (!isKNOXok) {
			return;
		}
		try {
			mEDM.getApplicationPolicy().setApplicationInstallationDisabled(packageName);
		} catch (Exception e) {
			LogUtils.oe("setApplicationInstallationDisabled by knox",e);
			e.printStackTrace();
		}
	}
	

	
	/**
	 * 设置启用安装app
	 * 
	 * @param packageName
	 *            Package name of an application to be enabled for installation
	 */
	public void setApplicationInstallationEnabled(String packageName) {
		if (!isKNOXok) {
			return;
		}
		try {
			mEDM.getApplicationPolicy().setApplicationInstallationEnabled(packageName);
		} catch (Exception e) {
			LogUtils.oe("setApplicationInstallationEnabled by knox",e);
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置启用安装app
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 */
	public boolean setAppInstallEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false;
		try {
			ApplicationPolicy appolicy = mEDM.getApplicationPolicy();
			if (enabled) {
				isSucc = appolicy
						.setApplicationInstallationMode(1);
			}else {
				isSucc = appolicy
						.setApplicationInstallationMode(0);
			}

		} catch (Exception e) {
			LogUtils.oe("setAppInstallEnable by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 设置启用卸载app
	 * 
	 * @param enabled
	 *            true 为启用； false 为禁用
	 */
	public boolean setAppUninstallEnable(boolean enabled) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false;
		try {

			ApplicationPolicy appolicy = mEDM.getApplicationPolicy();
			if (enabled) {
				isSucc = appolicy
						.setApplicationUninstallationMode(1);
			}else {
				isSucc = appolicy
						.setApplicationUninstallationMode(0);
			}
		} catch (Exception e) {
			LogUtils.oe("setAppUninstallEnable by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * Starts(on) / stops(off) GPS module mode.
	 * 
	 *  @param enable
	 *  			starts GPS module mode if set true. it stops GPS module mode if set false
	 */
	public boolean startGPS(boolean enable) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getLocationPolicy().startGPS(enable);
		} catch (Exception e) {
			LogUtils.oe("startGPS by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * Set Allow/Disallow location provider change
	 * 
	 *  @param allow
	 *  			allow location provider change for user if set true
	 */
	public boolean setGPSStateChangeEnabled(boolean allow) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getLocationPolicy().setGPSStateChangeAllowed(allow);
		} catch (Exception e) {
			LogUtils.oe("setGPSStateChangeEnabled by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * Get all system location providers and status for providers.
	 * 
	 *  @return
	 *  	provider Location provider name. package android.location.LocationManager
	 */
	public List<String> getAllLocationProviders() {
		// Returns null both when KNOX is inactive and when the policy call throws, so callers must
		// check for null before iterating.
		if (!isKNOXok) {
			return null;
		}
		List<String> providers = null ;
		try {
			providers = mEDM.getLocationPolicy().getAllLocationProviders();
		} catch (Exception e) {
			LogUtils.oe("getAllLocationProviders by knox",e);
			e.printStackTrace();
		}
		return providers;
	}
	
	/**
	 * Enables/Disables a specific location provider.
	 * 
	 *  @param provider
	 *  	a location provider name. package android.location.LocationManager
	 *  @param enable
	 *  	provider is to be enabled when set true
	 */
	public boolean setLocationProviderState(String provider, boolean enable) {
		if (!isKNOXok) {
			return false;
		}
		boolean isSucc = false ;
		try {
			isSucc = mEDM.getLocationPolicy().setLocationProviderState(provider, enable);
		} catch (Exception e) {
			LogUtils.oe("setLocationProviderState by knox",e);
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * 验证证书是否有效
	 * 
	 * @return
	 */
	public boolean checkLicense(String knoxKey){
		// 初始化值
		boolean isInvalidLicense = true;
		// Returns false only when the saved error code is 101, 201 or 203 and the saved license
		// equals knoxKey. Every other case, including a null knoxKey or any other code, returns
		// true. Example: saved code 201 with a matching license gives false; saved code 202 gives
		// true.
		int errorCode = getLicenseErrorCode();
		String license = getLicense();
		// With no saved error code or no saved license, the switch is skipped and the method
		// returns true.
		if (errorCode != -1 && !TextUtils.isEmpty(license)) {

			switch (errorCode) {
			case 101: // Null parameter
			case 201: // Invalid license
			case 203: // License terminated
				if (license.equals(knoxKey)) {
					isInvalidLicense = false;
				}
				break;
			default:
				break;
			}
		}

		return isInvalidLicense;

	}

	/**
	 * 保存licenseErrorCode
	 */
	public boolean saveLicenseErrorCode(int errorCode) {
		// All license state lives in the private "app" preferences file, and the save, remove and
		// get methods must use the same file name and keys or checkLicense sees nothing. commit()
		// writes synchronously and returns whether the write succeeded.
		SharedPreferences sp;
		sp = mContext.getApplicationContext().getSharedPreferences("app",
				Context.MODE_PRIVATE); // 读取app
										// preference
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt(MDM_KEY_ERROR_CODE, errorCode);

		return editor.commit();
	}
	
	public boolean removeLicenseErrorCode() {
		SharedPreferences sp;
		sp = mContext.getApplicationContext().getSharedPreferences("app",
				Context.MODE_PRIVATE); // 读取app
										// preference
		SharedPreferences.Editor editor = sp.edit();

		// Clears the saved license together with the error code, so checkLicense returns true
		// until both are saved again.
		editor.remove(MDM_KEY_ERROR_CODE);
		editor.remove(MDM_KEY_LICENSE);

		return editor.commit();
	}

	/**
	 * 获取licenseErrorCode
	 */
	public int getLicenseErrorCode() {
		SharedPreferences sp = mContext.getApplicationContext()
				.getSharedPreferences(
						"app",
						Context.MODE_PRIVATE);
		// -1 means no code has been saved, and checkLicense relies on that value.
		return sp.getInt(MDM_KEY_ERROR_CODE, -1);
	}

	/**
	 * 保存证书key
	 */
	public boolean saveLicense(String license) {
		SharedPreferences sp;
		sp = mContext.getApplicationContext().getSharedPreferences("app",
				Context.MODE_PRIVATE); // 读取app
										// preference
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(MDM_KEY_LICENSE, license);

		return editor.commit();
	}

	/**
	 * 获取证书
	 */
	public String getLicense() {
		SharedPreferences sp = mContext.getApplicationContext()
				.getSharedPreferences(
						"app",
						Context.MODE_PRIVATE);
		return sp.getString(MDM_KEY_LICENSE, "");
	}

}
