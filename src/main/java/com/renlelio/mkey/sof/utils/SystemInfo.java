/*
 * Wraps an Android Context and its TelephonyManager, both captured in the constructor, to report
 * device and app facts: Android and kernel versions, manufacturer and model, SIM identifiers,
 * package and library paths, and NFC support. The IMEI value comes from ApplyUserCertTask rather
 * than the telephony service. getAppPackPath and getDeviceImei only forward to getApkPath and
 * getImei.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renlelio.mkey.sof.cert.apply.ApplyUserCertTask;

/**
 * 获取系统信息
 */
public class SystemInfo {
	private static final String OS_VERSION_KEY = "os.version";
	/**
	 * Null when the Context returns no telephony service; getImsi and getIccid then return null.
	 */
	private TelephonyManager telephonyManager = null;
	private String fileName = "SystemInfoUtil.java";
	private String tag = "SystemInfoUtil";
    private Context context;
	/**
	 * 获取TelephonyManager实例化。
	 */
	public SystemInfo(Context context) {
		AppLog.error(tag, "TAG init");
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	}

	/**
	 * 获取系统属性
	 * 
	 * @param property
	 *            key值
	 * @return 
	 * 
	 */
	private String getSystemProperty(String property) {
		return System.getProperty(property);
	}

	/**
	 * 获取Android版本号
	 * 
	 * @return 返回Android版本号
	 * 
	 */
	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取内核版本号
	 * 
	 * @return 返回内核版本号
	 * 
	 */
	public String getKernelVersion() {
		 // Reads the JVM system property os.version, which can be null.
		 return getSystemProperty(OS_VERSION_KEY);
	}

	/**
	 * 获取厂商制造商名称
	 * 
	 * @return 返回Andriod制造商信息
	 * 
	 */
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return 返回Andriod手机型号
	 * 
	 */
	public String getModel() {
		return Build.MODEL;
	}
	/**
	 * 获取SDK版本号信息
	 * 
	 * @return 返回SDK版本号信息
	 * 
	 */
	public String getSdkVersionName() {
		return Build.VERSION.SDK;
	}
	/**
	 * 获取SDK版本号
	 * 
	 * @return 返回SDK版本号
	 * 
	 */
	public int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机IMEI号，为空时使用去掉"-"的唯一标识
	 * 
	 * @return IMEI信息
	 * 
	 */
	public String getImei() {
		AppLog.error(fileName, telephonyManager == null ? "true" : "false");
		// Takes the device id from ApplyUserCertTask; when it is empty, it uses that task's UUID
		// with hyphens removed, which is 32 characters instead of 36.
		String tm = ApplyUserCertTask.getInstance(context).getDeviceId();
		if(ParamUtil.isEmpty(tm)) {
			tm = ApplyUserCertTask.getInstance(context).getUuid().toString().replaceAll("-", "");
		}
		Log.i(fileName, "getIMEI tm:" + tm);
		return tm;
	}

	/**
	 * 获取手机IMSI号
	 * 
	 * @return IMSI信息
	 * 
	 */
	public String getImsi() {
		String imsi = null;
		if (telephonyManager != null) {
			try {
				// A null subscriber id throws on trim and lands in the catch, so null is returned
				// for a missing id, for any telephony error, or for the literal "UNKNOW".
				imsi = telephonyManager.getSubscriberId().trim();
				if (imsi.equals("UNKNOW")) {
					imsi = null;
				}
			} catch (Exception e) {
				AppLog.error(fileName, "getIMSI error:" + e.getMessage());
				imsi = null;
			}
		}
		return imsi;
	}

	/**
	 * 获取应用数据保存目录
	 */
	public String getDataDirectory() {
		// Builds a relative path from the package name alone, with no leading slash, rather than
		// asking the Context for its data directory.
		return "data/data/" + context.getPackageName();
	}
	/**
	 * 获取应用安装包路径
	 */
	public String getApkPath() {
		return context.getPackageResourcePath();
	}

	/**
	 * 检查是否支持nfc
	 * 
	 * @return
	 */
	public boolean hasNfc() {
		return context.getPackageManager().hasSystemFeature(
				android.content.pm.PackageManager.FEATURE_NFC);
	}
	/**
	 * 获取SIM的Iccid
	 * 
	 * @return
	 */
	public String getIccid(){
		if(telephonyManager != null){
			// Returns null when the SIM serial is unavailable, logging the failure first.
			String iccid = telephonyManager.getSimSerialNumber();
			if(iccid == null){
				AppLog.error(tag, "获取ICCID失败");
				return null;
			}else{
				return iccid;
			}
		}else{
			return null;
		}
	}

	public String getAppPackPath() {
		return getApkPath();
	}

	public String getAppLibPath() {
		return context.getApplicationInfo().nativeLibraryDir;
	}

	public String getDeviceImei() {
		return getImei();
	}
}
