/*
 * Collects a snapshot of device identity, storage and telephony details into public fields when
 * the object is constructed. The constructor fills each field by calling a helper, and the helpers
 * read android.os.Build, StatFs over the data directory, TelephonyManager, a reflective
 * system-property lookup, MacUtils and the supplied MDMDeviceManager. Both context and manager
 * must be stored before the helpers run. After construction only updateData refreshes a field, the
 * free internal storage figure.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import org.sytavik.wbpalmstar.plugin.uexMDM.MDMDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.MacUtils;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceInfo {
	public String BuildVersion;
	public double DeviceCapacity;
	public double AvailableDeviceCapacity;
	public String DeviceName;
	public String IMEI;
	public String Model;
	public String ModelName;
	public String ModemFirmwareVersion;
	public String OSVersion;
	public String SerialNumber;
	public String UDID;
	public double BatteryLevel;
	public String BluetoothMAC;
	public String WiFiMAC;
	public String SubscriberCarrierNetwork;
	public String PhoneNumber;
	public String ICCID;
	public String IMSI;
	
	private Context mContext;
	private MDMDeviceManager deviceManager;

	private DeviceInfo() {}
	
	/**
	 * Stores mContext and deviceManager first because later helpers dereference them: MacUtils
	 * gets the context, and getWiFiMAC is the first call on deviceManager. BatteryLevel is set to
	 * 0 rather than read.
	 */
	public DeviceInfo(Context ctx, MDMDeviceManager deviceManager) {
		LogUtils.i("DeviceInfo", "constructor");
		mContext = ctx;
		this.deviceManager = deviceManager;
		BuildVersion = getBuildVersion();
		DeviceCapacity = getPhoneCapacity();
		AvailableDeviceCapacity = getPhoneAvailableCapacity();
		DeviceName = getDeviceName();
		IMEI = getDeviceIMEI();
		Model = getModeNum();
		ModelName = getModeName();
		ModemFirmwareVersion = getModemFirmwareVersion();
		OSVersion = getOsVersion();
		SerialNumber = getSerialNumber();
		UDID = getUDID();
		BatteryLevel = 0;
		BluetoothMAC = getBlueToothMAC();
		WiFiMAC = getWiFiMAC();
		SubscriberCarrierNetwork = getSubscriberCarrierNetwork();
		PhoneNumber = getPhoneNumber();
		ICCID = getICCID();
		IMSI = getIMSI();
	}
	
	/**
	 * 获取蓝牙MAC地址
	 * @return
	 */
	public String getBlueToothMAC(){
		return MacUtils.getBluetoothAddress(mContext);
	}
	/**
	 * 运营商名称
	 * @return
	 */
	public String getSubscriberCarrierNetwork(){
		// Like the getters below it, this calls deviceManager again on each call, while the
		// matching field keeps the value captured in the constructor.
		return deviceManager.getMobileOperatorName();
	}
	
	public String getPhoneNumber(){
		return deviceManager.getPhoneNumber();
	}
	public String getWiFiMAC(){
		return deviceManager.getMacAddress();
	}
	public String getICCID(){
		return deviceManager.getICCID();
	}
	public String getIMSI(){
		return deviceManager.getIMSI();
	}

	private String getModeName() {
		return android.os.Build.MANUFACTURER;
	}

	private String getDeviceName() {
		return android.os.Build.DEVICE;
	}

	/**
	 * Gives the API level as text, so SDK_INT 28 becomes "28"; OSVersion keeps the release name
	 * separately.
	 */
	private String getBuildVersion() {
		String buildVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
		return buildVersion;
	}

	private String getModeNum() {
		return android.os.Build.MODEL;
	}

	/**
	 * Prefixes the release string, so release "9" becomes "Android 9".
	 */
	private String getOsVersion() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}
	/**
	 * Refreshes only free space; total capacity and all identifiers keep their constructor values.
	 */
	public void updateData(){
		AvailableDeviceCapacity = getPhoneAvailableCapacity();
	}
	// 获取手机剩余存储大小(GB)
	private double getPhoneAvailableCapacity() {

		File path = Environment.getDataDirectory();
		StatFs fz = new StatFs(path.getPath());
		long blocks = fz.getAvailableBlocks();
		long blockSize = fz.getBlockSize();
		// Bytes are block size times available blocks, then divided by 1024 three times to give
		// GiB as a double; 4096-byte blocks times 2,621,440 blocks is 10,737,418,240 bytes, which
		// gives 10.0.
		long fsize = blockSize * blocks;
		double size = (fsize * 1.0 / 1024) / 1024 / 1024;
		return size;
	}

	// 获取手机总存储大小(GB)
	private double getPhoneCapacity() {
		File path = Environment.getDataDirectory();
		StatFs fz = new StatFs(path.getPath());
		// Uses the same formula as the free-space helper, but with the total block count instead
		// of available blocks.
		long blocks = fz.getBlockCount();
		long blockSize = fz.getBlockSize();
		long fsize = blockSize * blocks;
		double size = (fsize * 1.0 / 1024) / 1024 / 1024;
		return size;
	}

	// 获取手机SD卡的剩余大小和总大小
	public String sdcardCapacity() {
		File file = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(file.getPath());
		long availableBlocks = sf.getAvailableBlocks();
		long blockSize = sf.getBlockSize();
		long allBlocks = sf.getBlockCount();
		// Integer division truncates to whole MiB, so 1,000 blocks of 4096 bytes (4,096,000 bytes)
		// gives 3, and the result reads like "3MB/15MB".
		long availableSpare = (availableBlocks * blockSize) / 1024 / 1024;
		long allSpare = (allBlocks * blockSize) / 1024 / 1024;
		return Long.toString(availableSpare) + "MB/"
				+ Long.toString(allSpare) + "MB";
	}

	// 获取手机序列号
	@SuppressLint("NewApi")
	private String getSerialNumber() {
		String serial = Build.SERIAL;
		return serial;
	}

	// 获取基带版本号
	private String getModemFirmwareVersion() {
		String abaseband = null;
		try {
			// Reads the "gsm.version.baseband" property through
			// android.os.SystemProperties.get(key, default). The receiver passed to invoke is null
			// because get is static. The result is "no message" when the property is unset, and
			// null if any reflective step throws.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Object m = null;
			Method n = c.getMethod("get", new Class[] { String.class,
					String.class });
			Object o = n.invoke(m, new Object[] { "gsm.version.baseband",
					"no message" });
			abaseband = o.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return abaseband;

	}

	// IMEI
	private String getDeviceIMEI() {
		// Stays "unknown" when the telephony service is absent, getDeviceId returns null, or a
		// SecurityException is thrown.
		String deviceID = "unknown";
		try{
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		
			if (tm != null && tm.getDeviceId() != null)
				deviceID = tm.getDeviceId();
		}catch(SecurityException e){
			e.printStackTrace();
		}
		return deviceID;
	}

	// ICCID
	private String getSimSerialNumber() {
		// Follows the same fallback pattern as getDeviceIMEI, using the SIM serial number.
		String simsn = "unknown";
		try{
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.getSimSerialNumber() != null)
				simsn = tm.getSimSerialNumber();
		}catch(SecurityException e){
			e.printStackTrace();
		}
		return simsn;
	}


	/*
	 * 剩余磁盘空间
	 */
	@SuppressWarnings("deprecation")
	private String getRestDiskSize() {
		// Stays "0" unless external storage reports MEDIA_MOUNTED; otherwise it holds raw free
		// bytes as a decimal string, not scaled to MB or GB.
		String sRes = "0";
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			File rototDir = Environment.getExternalStorageDirectory();
			sdcard = rototDir.getAbsolutePath();
			StatFs stat = new StatFs(sdcard);
			long blocSize = stat.getBlockSize();
			long availbleBlocks = stat.getAvailableBlocks();
			sRes = String.valueOf(blocSize * availbleBlocks);
		}
		return sRes;
	}

	private String getUDID() {
		// Returns the empty string, so the UDID field is always "".
		String udid = "";
		return udid;
	}
}
