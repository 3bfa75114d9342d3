/*
 * Reports device and OS details from Build, system properties, TelephonyManager and Settings. It
 * also produces three identifiers (device, subscriber and SIM), each stored under key "id" in its
 * own SharedPreferences file. Each identifier getter returns the stored value if one is present.
 * Otherwise it tries a telephony source (only below API 29), then ANDROID_ID, then a random UUID,
 * and stores the result, so later calls on the same install return the same string.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.util.UUID;

public class SystemInfoUtil {
    private TelephonyManager tm = null;
    private String SystemInfoUtil_Tag = "SystemInfoUtil.java";
	private String TAG = "SystemInfoUtil";

    private static final String OSVERSIONTAG = "os.version";// 该属性返回系统的版本号
    private Context mContext;

    /**
     * The Context is kept for SharedPreferences, the content resolver and the PackageManager.
     */
    public SystemInfoUtil(Context context) {
        tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mContext = context;
    }

    private String getSysProperty(String name) {
        return System.getProperty(name);
    }

    /**
     * 获取Android系统版本
     *
     * @return
     */
    public String AndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机生产厂商
     *
     * @return
     */
    public String Manufactures() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public String OSVersion() {
        return getSysProperty(OSVERSIONTAG);
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public String PhonModels() {
        return Build.MODEL;
    }


    public int SDK_INT() {
        return Build.VERSION.SDK_INT;
    }

    public String SdkIn() {
        // This is the same API level as SDK_INT, but as a String.
        return Build.VERSION.SDK;
    }

    /**
     * 获取设备ID ，需要READ_PHONE_STATE权限，缺点就是不同手机取得的方式不一定相同
     *
     * @return
     */
    public String getIMEI() {
		// From API 29 the telephony device ID is skipped and the chain starts at ANDROID_ID.
		if(Build.VERSION.SDK_INT >= 29){

			//獲取androidID
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
			String id = sharedPreferences.getString("id",null);
			// A stored value that is empty or only whitespace counts as missing and is replaced.
			if (id == null || id.trim().length() ==0){
				id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (id == null || id.trim().length() ==0){
					// A UUID string has 36 characters with 4 dashes, so this gives 32 uppercase
					// hex characters.
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				// apply writes to disk in the background, but updates the in-memory preferences at
				// once, so a second call in the same process reads the stored id.
				sharedPreferences.edit().putString("id",id).apply();
			}
			return id;
		}else {
			//獲取deviceId
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
			String id = sharedPreferences.getString("id",null);
			if (id == null || id.trim().length() ==0){
				try {
					// getDeviceId needs READ_PHONE_STATE; a SecurityException is caught and the
					// fallback chain goes on.
					id = tm.getDeviceId();
				}catch (SecurityException se){
					LogUtils.e(SystemInfoUtil_Tag,"getIMEI error:"+se.getMessage());
					id = null;
				}
				if (id == null || id.trim().length() ==0){
					id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				if (id == null || id.trim().length() ==0){
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				sharedPreferences.edit().putString("id",id).apply();
			}
			return id;
		}
    }

    /**
     * 获取手机的IMSI,SIM卡ID
     *
     * @return
     */
    public String getIMSI() {
        if(Build.VERSION.SDK_INT >= 29){

			//獲取androidID
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("deviceIMSI", Context.MODE_PRIVATE);
			String id = sharedPreferences.getString("id",null);
			if (id == null || id.trim().length() ==0){
				id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (id == null || id.trim().length() ==0){
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				sharedPreferences.edit().putString("id",id).apply();
			}
			return id;
		}else {
			try {
				//獲取IMSI
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("deviceIMSI", Context.MODE_PRIVATE);
				String id = sharedPreferences.getString("id",null);
				if (id == null || id.trim().length() ==0){
					try {
						id = tm.getSubscriberId();
					}catch (SecurityException se){
						LogUtils.e(SystemInfoUtil_Tag,"getIMSI error:"+se.getMessage());
						id = null;
					}
					// The subscriber ID is trimmed before the blank check, so the stored value has
					// no surrounding spaces.
					if (id != null){
						id = id.trim();
					}
					if (id == null || id.trim().length() ==0){
						id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					}
					if (id == null || id.trim().length() ==0){
						id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
					}
					sharedPreferences.edit().putString("id",id).apply();
				}
				return id;
			}catch (Exception e){
				LogUtils.e(SystemInfoUtil_Tag,"getIMSI error:"+e.getMessage());
			}
			return null;
		}

    }

    /**
     * 获取APP数据目录路径
     *
     * @return
     */
    public String getPackageName() {
        // Builds a relative path with no leading slash from the package name; the path is not
        // resolved through the Context.
        return "data/data/" + mContext.getPackageName();
    }


    public String getPackagePath() {
        // Returns the file path of the installed APK.
        return mContext.getPackageResourcePath();
    }

    /**
     * 获取SIM卡ICCID
     *
     * @return
     */
    public String getSimIccid() {
		if(Build.VERSION.SDK_INT >= 29){

			//獲取androidID
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("deviceSimIccid", Context.MODE_PRIVATE);
			String id = sharedPreferences.getString("id",null);
			if (id == null || id.trim().length() ==0){
				id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (id == null || id.trim().length() ==0){
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				sharedPreferences.edit().putString("id",id).apply();
			}
			return id;
		}else {
			try {
				//獲取SIM卡序列號
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("deviceSimIccid", Context.MODE_PRIVATE);
				String id = sharedPreferences.getString("id",null);
				if (id == null || id.trim().length() ==0){
					try {
						id = tm.getSimSerialNumber();
					}catch (SecurityException se){
						LogUtils.e(SystemInfoUtil_Tag,"getSimIccid error:"+se.getMessage());
						id = null;
					}
					if (id != null){
						id = id.trim();
					}
					if (id == null || id.trim().length() ==0){
						id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					}
					if (id == null || id.trim().length() ==0){
						id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
					}
					sharedPreferences.edit().putString("id",id).apply();
				}
				return id;
			}catch (Exception e){
				LogUtils.e(SystemInfoUtil_Tag,"getIMSI error:"+e.getMessage());
			}
			return null;
		}

    }

    public boolean isNFC() {
        PackageManager pm = mContext.getPackageManager();
        // This reports whether the device declares NFC hardware, not whether NFC is switched on.
        boolean nfcCheck = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        return nfcCheck;
    }
}
