/*
 * Models which device features are allowed and persists per-key permission flags. The parser
 * starts with every feature allowed and changes only the flags whose keys appear in the plist
 * dictionary. The static helpers store booleans in the private "MDMRestrctions" preferences file.
 * Keys never written read as allowed. The combined check requires three prefixed entries, from
 * geo, Samsung and event-trigger sources, to allow a feature at once.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dd.plist.NSDictionary;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class MDMRestrictions {
	public static final String MDM_RESTRICTION = "MDMRestrctions";
	/**
	 * These prefixes are joined to a feature key, so MDM_RESTRICTION_GEO plus
	 * MDM_RESTRICTION_KEY_CAMERA gives "MDMRestrctions_Geo_Camera".
	 */
	public static final String MDM_RESTRICTION_SAMSUNG = "MDMRestrctions_Samsung_";
	public static final String MDM_RESTRICTION_EVENTTIRGGER = "MDMRestrctions_Eventtirgger_";
	public static final String MDM_RESTRICTION_GEO = "MDMRestrctions_Geo_";
	public static final String MDM_RESTRICTION_KEY_BlueTooth = "BlueTooth";
	public static final String MDM_RESTRICTION_KEY_CAMERA = "Camera";
	public static final String MDM_RESTRICTION_KEY_WIFI = "Wifi";

	public boolean allowWifi;
	public boolean allowCamera;
	public boolean allowPosition;
	public boolean allowPhone;
	public boolean allowClipboard;
	public boolean allowSdCard;
	public boolean allowRecVideo;
	public boolean allowScreenShots;
	public boolean allowSilentAppInsAndUnins;
	public boolean allowSpecifiedApp;
	public boolean allowEnableNFC;
	public boolean allowHomeKey;
	public boolean allowMockPostion;
	public boolean allowDebugUSB;
	public boolean allowDeveloperOption;
	public boolean allowEnableOTG;
	public boolean allowRecord;
	public boolean allowBlueTooth;
	public boolean allowMessage;
	
	/**
	 * Everything starts allowed, so a key missing from a profile never restricts its feature.
	 */
	public MDMRestrictions(){
		allowWifi = true;
		allowCamera = true;
		allowPosition = true;
		allowPhone = true;
		allowClipboard = true;
		allowSdCard = true;
		allowRecVideo = true;
		allowScreenShots = true;
		allowSilentAppInsAndUnins = true;
		allowSpecifiedApp = true;
		allowEnableNFC = true;
		allowHomeKey = true;
		allowMockPostion = true;
		allowDebugUSB = true;
		allowDeveloperOption = true;
		allowEnableOTG = true;
		allowRecord = true;
		allowBlueTooth = true;
		allowMessage = true;
	}

	public static MDMRestrictions createMDMRestrictions(NSDictionary rootDict) {
		MDMRestrictions restrictions = new MDMRestrictions();
		// Captured before the try block so the whole dictionary can be logged if parsing fails; a
		// null rootDict throws here, outside the handler.
		String strRestrictions = rootDict.toString();
		// A present key sets its flag to true only when its string form is exactly "true", and any
		// other value sets it false. If an exception stops the loop partway, flags already set
		// stay set, the rest keep true, and the object is still returned.
		try {

			if (rootDict.containsKey("allowCamera")) {
				restrictions.allowCamera = "true".equals(rootDict.get(
						"allowCamera").toString());
			}
			if (rootDict.containsKey("allowWifi")) {
				restrictions.allowWifi = "true".equals(rootDict.get("allowWifi")
						.toString());
			}
			if (rootDict.containsKey("allowPosition")) {
				restrictions.allowPosition = "true".equals(rootDict.get(
						"allowPosition").toString());
			}
			if (rootDict.containsKey("allowPhone")) {
				restrictions.allowPhone = "true".equals(rootDict.get(
						"allowPhone").toString());
			}
			if (rootDict.containsKey("allowClipboard")) {
				restrictions.allowClipboard = "true".equals(rootDict.get(
						"allowClipboard").toString());
			}
			if (rootDict.containsKey("allowSdCard")) {
				restrictions.allowSdCard = "true".equals(rootDict.get(
						"allowSdCard").toString());
			}
			if (rootDict.containsKey("allowRecVideo")) {
				restrictions.allowRecVideo = "true".equals(rootDict.get(
						"allowRecVideo").toString());
			}
			if (rootDict.containsKey("allowScreenShots")) {
				restrictions.allowScreenShots = "true".equals(rootDict.get(
						"allowScreenShots").toString());
			}
			if (rootDict.containsKey("allowSilentAppInsAndUnins")) {
				restrictions.allowSilentAppInsAndUnins = "true".equals(rootDict.get(
						"allowSilentAppInsAndUnins").toString());
			}
			if (rootDict.containsKey("allowSpecifiedApp")) {
				restrictions.allowSpecifiedApp = "true".equals(rootDict.get(
						"allowSpecifiedApp").toString());
			}
			if (rootDict.containsKey("allowEnableNFC")) {
				restrictions.allowEnableNFC = "true".equals(rootDict.get(
						"allowEnableNFC").toString());
			}
			if (rootDict.containsKey("allowHomeKey")) {
				restrictions.allowHomeKey = "true".equals(rootDict.get(
						"allowHomeKey").toString());
			}
			if (rootDict.containsKey("allowMockPostion")) {
				restrictions.allowMockPostion = "true".equals(rootDict.get(
						"allowMockPostion").toString());
			}
			if (rootDict.containsKey("allowDebugUSB")) {
				restrictions.allowDebugUSB = "true".equals(rootDict.get(
						"allowDebugUSB").toString());
			}
			if (rootDict.containsKey("allowDeveloperOption")) {
				restrictions.allowDeveloperOption = "true".equals(rootDict.get(
						"allowDeveloperOption").toString());
			}
			if (rootDict.containsKey("allowEnableOTG")) {
				restrictions.allowEnableOTG = "true".equals(rootDict.get(
						"allowEnableOTG").toString());
			}
			if (rootDict.containsKey("allowRecord")) {
				restrictions.allowRecord = "true".equals(rootDict.get(
						"allowRecord").toString());
			}
			if (rootDict.containsKey("allowBlueTooth")) {
				restrictions.allowBlueTooth = "true".equals(rootDict.get(
						"allowBlueTooth").toString());
			}
			if (rootDict.containsKey("allowMessage")) {
				restrictions.allowMessage = "true".equals(rootDict.get(
						"allowMessage").toString());
			}
		} catch (Exception e) {
			LogUtils.oe("createMDMRestrictions", e);
			LogUtils.o("restrictionsStr: " + strRestrictions);
			e.printStackTrace();
		}
		return restrictions;
	}
	
	/**
	 * Writes a single flag to the shared preference file, and commit saves it synchronously before
	 * the method returns.
	 */
	public static void setMDMRestrictions(String key, boolean value,Context context){
		SharedPreferences sp = context.getSharedPreferences(MDM_RESTRICTION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a key that was never set counts as allowed.
	 */
	public static boolean getMDMRestrictions(String key,Context context){
		SharedPreferences sp = context.getSharedPreferences(MDM_RESTRICTION, Context.MODE_PRIVATE);
		return sp.getBoolean(key,true);
	}
	
	/**
	 * Returns true only if all three sources allow the key. For example, a Geo entry of false with
	 * the others unset gives false, and the && skips the remaining lookups.
	 */
	public static boolean getMultipleMDMRestriction(String key,Context context){
		return getMDMRestrictions(MDM_RESTRICTION_GEO + key, context) && getMDMRestrictions(MDM_RESTRICTION_SAMSUNG + key, context) && getMDMRestrictions(MDM_RESTRICTION_EVENTTIRGGER + key, context);
	}
	
}
