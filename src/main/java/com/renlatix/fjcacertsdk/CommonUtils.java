/*
 * Stateless static helpers shared by the SDK: a persisted device identifier, blank-string checks,
 * network and date helpers, returning a result to the calling Activity, and reversible encryption
 * of SharedPreferences values with a key from Contents. The only state is the "device" preferences
 * file that getId writes.
 */
package com.renlatix.fjcacertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renlatix.fjcacertsdk.utils.StringEncryptUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * CommonUtils
 *
 */
public class CommonUtils {
	/**
	 * 获取DeviceID
	 *
	 * @param context
	 * @return DeviceID
	 */
	public static String getId(Context context) {
		// The id is cached in the "device" preferences, so after the first call both branches
		// return the stored value even if its sources change. From Android Q onward, the
		// TelephonyManager device id is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			String id = prefs.getString("id", null);
			if (id == null || id.trim().length() == 0) {
				id = android.provider.Settings.System.getString(context.getContentResolver(), android.provider
																														  .Settings.Secure.ANDROID_ID);
				if (id == null || id.trim().length() == 0) {
					// The last fallback is a random UUID with dashes removed and uppercased,
					// giving 32 hex characters; persisting it keeps the id stable across later
					// calls.
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				// apply() writes asynchronously, but the in-memory preferences return the new
				// value immediately.
				prefs.edit().putString("id", id).apply();
			}
			return id;
		} else {
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			String id = prefs.getString("id", null);
			if (id == null || id.trim().length() == 0) {
				id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

				if (id == null || id.trim().length() == 0) {
					id = android.provider.Settings.System.getString(context.getContentResolver(), android.provider
																														  .Settings.Secure.ANDROID_ID);
				}
				if (id == null || id.trim().length() == 0) {
					id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				prefs.edit().putString("id", id).apply();
			}
			return id;
		}
	}

	/**
	 * 返回资源中的图片对象ID
	 *
	 * @param context
	 * @param name      图片名称
	 * @param className 资源类名
	 * @return int
	 */
	public static int getDrawableId(Context context, String name, String className) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}

	/**
	 * 判断字符串是否为null或空白
	 *
	 * @param s
	 * @return boolean
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only input counts as empty: "  " gives true, while " a " gives false.
		if (s == null || s.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否有网络
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this returns false instead of calling isAvailable on null.
		if (cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	/**
	 * 将字符串转化为Date
	 *
	 * @param s
	 * @param pattern
	 * @return Date
	 */
	public static Date stringToDate(String s, String pattern) {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe.
		// Unparseable input surfaces as an unchecked RuntimeException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		try {
			return dateFormat.parse(s);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 返回上一个Activity
	 *
	 * @param activity
	 * @param code
	 * @param info
	 * @param type
	 */
	public static void backActivity(Activity activity, String code, String info, int type) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("info", info);
		Intent i = new Intent();
		i.putExtras(bundle);
		// type becomes the Activity result code, and the Intent carries code and info back to the
		// caller.
		activity.setResult(type, i);
		activity.finish();
	}

	/**
	 * 解密敏感sp信息
	 **/
	public static String decryptedSPInfo(Context context, String info) {
		String returnInfo = "";
		if (!TextUtils.isEmpty(info)) {
			try {
				// The method returns "" both for empty input and when decryption throws, so
				// callers cannot tell missing data from a failure.
				returnInfo = StringEncryptUtil.decrypt(info, Contents.certEncryptedKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnInfo;
	}

	/**
	 * 加密敏感sp信息
	 **/
	public static String encryptSPInfo(Context context, String info) {
		String returnInfo = "";
		if (!TextUtils.isEmpty(info)) {
			try {
				// Like decryption, this returns "" for empty input or on any exception, and the ""
				// result is what callers then store.
				returnInfo = StringEncryptUtil.encrypt(info, Contents.certEncryptedKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnInfo;
	}
}
