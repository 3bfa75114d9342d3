/*
 * Persists location-report and geofence settings in three private SharedPreferences files through
 * a lazily created singleton. Scalar settings such as the report URL, delays, switch, user and
 * last report time live under fixed keys, and each getter returns a default when its key is unset.
 * Geofence center points have their own file, with one entry per geoId whose value is the point's
 * fields joined by semicolons. The add and bulk read methods convert through
 * parseGeofencePoint2String and getGeofencePointFromString.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class ReportSettings {
	public static final String TAG = "ReportSettingsUtils";
	/**
	 * Created by the first getInstance call; later calls ignore their context argument.
	 */
	private static ReportSettings sReportSettings;
	private SharedPreferences locationSp;
	private SharedPreferences geofenceSp;
	private SharedPreferences appSp;
	private final static String SP_APP = "app";
	private final static String SP_NAME_LOCATION_REPORT = "plugin_reportlocation_location";
	private final static String SP_NAME_GEOFENCE_REPORT = "plugin_reportlocation_geofence";

	private ReportSettings() {

	}

	private ReportSettings(Context context) {
		locationSp = context.getSharedPreferences(SP_NAME_LOCATION_REPORT,
				Context.MODE_PRIVATE);
		geofenceSp = context.getSharedPreferences(SP_NAME_GEOFENCE_REPORT,
				Context.MODE_PRIVATE);
		appSp = context.getSharedPreferences(SP_APP, Context.MODE_PRIVATE);
	}

	public static ReportSettings getInstance(Context context) {
		if (sReportSettings == null) {
			sReportSettings = new ReportSettings(context);
		}
		return sReportSettings;
	}

	/**
	 * Accessors are synchronized on the singleton. Setters using apply update memory at once and
	 * write to disk asynchronously.
	 */
	public synchronized long getGeoFencingLocationDelayTime() {
		return locationSp.getLong("geofencingDelayTime", 0);
	}

	public synchronized void setGeoFencingLocationDelayTime(long delayTime) {
		locationSp.edit().putLong("geofencingDelayTime", delayTime).apply();
	}

	public synchronized long getLocationReportDelayTime() {
		return locationSp.getLong("delayTime", 0);
	}

	public synchronized void setLocationReportDelayTime(long delayTime) {
		locationSp.edit().putLong("delayTime", delayTime).apply();
	}

	// locationSwitch
	public synchronized int getLocationSwitch() {
		// -1 when no switch is stored, which is also the state after closeLocationSwitch removes
		// the key.
		return locationSp.getInt("locationSwitch", -1);
	}

	public synchronized void setLocationSwitch(int switchFlag) {
		// commit writes synchronously, unlike the apply-based setters, so the switch is on disk
		// when this returns.
		locationSp.edit().putInt("locationSwitch", switchFlag).commit();
	}

	public synchronized void closeLocationSwitch() {
		LogUtils.o("closeLocationSwitch");
		locationSp.edit().remove("locationSwitch").commit();
	}

	// reportUrl
	public synchronized String getLocationReportUrl() {
		return locationSp.getString("reportUrl", "");
	}

	public synchronized void setLocationReportUrl(String reportUrl) {
		locationSp.edit().putString("reportUrl", reportUrl).apply();
	}

	// user
	public synchronized String getLocationUser() {
		return locationSp.getString("user", "");
	}

	public synchronized void setLocationUser(String user) {
		locationSp.edit().putString("user", user).apply();
	}

	// reportTime
	public synchronized long getReportTime() {
		// -1 means no report time has been recorded.
		return locationSp.getLong("reportTime", -1);
	}

	public synchronized void setReportTime(long time) {
		locationSp.edit().putLong("reportTime", time).apply();
	}

	// GeofenceCenterPoint
	public synchronized HashMap<String, CenterPoint> getAllGeofencePointMap() {

		// Keys are geoIds and empty values are skipped. A value that fails to parse is stored as a
		// null point. An exception, such as a non-string value, stops the loop and returns the
		// entries gathered so far.
		HashMap<String, CenterPoint> map = new HashMap<String, CenterPoint>();

		try {
			Set<String> keys = geofenceSp.getAll().keySet();
			Iterator<String> keyIterator = keys.iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String geofencePointStr = geofenceSp.getString(key, "");
				if (TextUtils.isEmpty(geofencePointStr)) {
					continue;
				}
				CenterPoint point = getGeofencePointFromString(geofencePointStr);
				map.put(key, point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	public synchronized void addGeofencePoint(CenterPoint point) {
		String geofencePointStr = parseGeofencePoint2String(point);
		// Keyed by geoId, so adding a point whose geoId already exists replaces the stored one.
		geofenceSp.edit().putString(point.geoId, geofencePointStr).apply();
		LogUtils.o("addGeofencePoint: " + point.geoId + " is added");
	}

	public synchronized void removeGeofencePoint(String geoId) {
		geofenceSp.edit().remove(geoId).apply();
		LogUtils.o("removeGeofencePoint: " + geoId + " is removed");
	}

	public synchronized void removeAllGeofencePoint() {
		// Each key gets its own edit and apply. Afterwards the geofence file is empty, while the
		// location and app files are untouched.
		Set<String> keys = geofenceSp.getAll().keySet();
		Iterator<String> keyIterator = keys.iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			geofenceSp.edit().remove(key).apply();
		}
	}

	/**
	 * The field order here must match the indices read in getGeofencePointFromString.
	 */
	public String parseGeofencePoint2String(CenterPoint point) {
		StringBuffer sb = new StringBuffer();
		sb.append(point.geoId).append(";");
		sb.append(point.latitude).append(";");
		sb.append(point.longitude).append(";");
		sb.append(point.range).append(";");
		sb.append(point.reportUrl).append(";");
		sb.append(point.extraData).append(";");
		sb.append(point.isInGeoFence).append(";");
		sb.append(point.inMessage).append(";");
		sb.append(point.outMessage);
		return sb.toString();
	}

	/**
	 * Example: a;30.5;120.25;200.5;u;x;0;hi;bye splits into nine parts, giving geoId a, latitude
	 * 30.5, longitude 120.25, range 200.5, reportUrl u, extraData x, isInGeoFence 0, inMessage hi
	 * and outMessage bye. A semicolon inside any field shifts every later index. A non-numeric
	 * latitude, longitude, range or flag makes parsing throw, so null is returned.
	 */
	public CenterPoint getGeofencePointFromString(String pointStr) {
		CenterPoint point = null;
		try {
			// split drops trailing empty strings. With an empty outMessage, "…;0;in;" yields eight
			// parts, and the out message comes back empty. Fewer than seven parts throws, and null is
			// returned.
			String[] parts = pointStr.split(";");
			String geoId = parts[0];
			String latStr = parts[1];
			String longStr = parts[2];
			String rangeStr = parts[3];
			String reportUrl = parts[4];
			String extraData = parts[5];
			String isInG = parts[6];
			String inMsg = "";
			String ouMsg = "";
			// Strings with seven parts get empty in and out messages; eight parts get an empty out
			// message.
			if (parts.length >= 8) {
				inMsg = parts[7];
			}
			if (parts.length >= 9) {
				ouMsg = parts[8];
			}
			double latitude = Double.parseDouble(latStr);
			double longitude = Double.parseDouble(longStr);
			float range = Float.parseFloat(rangeStr);
			int isInGeoFence = Integer.parseInt(isInG);
			// The constructor takes extraData before reportUrl, the reverse of the stored order.
			point = new CenterPoint(geoId, latitude, longitude, extraData,
					reportUrl, range, isInGeoFence, inMsg, ouMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	public String getSoftToken() {
		// Reads the app file rather than the report files and returns null when no token is saved;
		// unlike the report accessors it is not synchronized.
		return appSp.getString("softToken", null);
	}

}
