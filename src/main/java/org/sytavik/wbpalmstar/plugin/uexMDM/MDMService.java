package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.XMLPropertyListParser;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMAuthenticatePayload;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMCommandAckTemplateBase;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMCommandTemplateBase;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMStatusPayload;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMTokenUpdatePayload;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMLocationData;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMPasswordConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMRestrictions;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMWifiConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox.KNOXDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.HttpClientUtility;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.InputStreamUtils;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Talks with the MDM server: checks in when the device admin is enabled (Authenticate, TokenUpdate) and out when it
 * is disabled, fetches the queued commands, runs each through MDMDeviceManager (contacts through ContactsMgr, whose
 * result also goes to the plug-in's CallbackHandler) and acknowledges it with its MDMCommandAckTemplateBase. A command that waits for the user (install, removal, password policy) keeps its ack in
 * mapOfCommandAck until MDMServiceActivity or the device manager sends "mdmAckcommand" with its commandUUID.
 * The MDM server lives under the app's server base URL, a setting pointed at this machine.
 */
public class MDMService extends IntentService {
	public static final Map<String, MDMCommandAckTemplateBase> mapOfCommandAck = new ConcurrentHashMap<String, MDMCommandAckTemplateBase>();

	private MDMDeviceManager manager;

	public MDMService() {
		super("MDMService");
	}

	public static String getServerUrl() {
		return CommonConfig.getUrl("/mdm/server");
	}

	public static String getCheckInUrl() {
		return CommonConfig.getUrl("/mdm/checkin");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		manager = MDMDeviceManager.getInstance(this);
		String action = intent.getAction();
		LogUtils.o("MDMService: " + action);
		try {
			if ("mdmDeviceManagerStatusChanged".equals(action)) {
				String topic = getPackageName();
				String udid = manager.getSoftToken();
				if (intent.getIntExtra("type", -1) == 0) {
					String pushToken = Base64.encodeToString(manager.getDeviceToken().getBytes(), Base64.NO_WRAP);
					put(getCheckInUrl(), MDMAuthenticatePayload.generateAuthenticatePayload(topic, udid, pushToken));
					String appId = (String) SharedPreferencesUtil.get(this, "mdm", "12");
					put(getCheckInUrl(), MDMTokenUpdatePayload.generateTokenPayload(manager.getDeviceUUID(),
							pushToken, topic, udid, "", appId));
					runCommands(put(getServerUrl(), MDMStatusPayload.generatetatusIdlePayload(udid)));
				} else {
					put(getCheckInUrl(), MDMTokenUpdatePayload.generateCheckOutTokenPayload(topic, udid));
				}
			} else if ("mdmRequstcommand".equals(action)) {
				runCommands(put(getServerUrl(), MDMStatusPayload.generatetatusIdlePayload(manager.getSoftToken())));
			} else if ("mdmAckcommand".equals(action)) {
				String commandUUID = intent.getStringExtra("commandUUID");
				MDMCommandAckTemplateBase ack = mapOfCommandAck.remove(commandUUID);
				if (ack != null) {
					String payload = ack.generateStatusAckPayload(commandUUID);
					ack.clear();
					runCommands(put(getServerUrl(), payload));
				}
			} else if ("mdmKNOXDeviceManagerStatusChanged".equals(action)) {
				KNOXDeviceManager knox = manager.getKNOXManager();
				if ("success".equals(intent.getStringExtra("mdmKnoxStatus"))) {
					knox.removeLicenseErrorCode();
					knox.setSuccess(true);
				} else {
					knox.saveLicenseErrorCode(intent.getIntExtra("mdmKnoxErrorCode", -1));
					knox.setSuccess(false);
				}
			}
		} catch (Exception e) {
			LogUtils.oe("MDMService " + action, e);
		}
	}

	/**
	 * Runs each command the server answers with and sends its ack, whose answer is the next command, until the
	 * server has none left or a command waits for the user.
	 */
	private void runCommands(String response) throws Exception {
		MDMCommandTemplateBase template = new MDMCommandTemplateBase();
		while (template.parseCommandTemplate(response)) {
			String commandUUID = template.getCommandUUIDString();
			MDMCommandAckTemplateBase ack = new MDMCommandAckTemplateBase(manager.getSoftToken(),
					template.getRequestTypeString());
			mapOfCommandAck.put(commandUUID, ack);
			String payload;
			try {
				payload = runCommand(template, ack, commandUUID);
			} catch (Exception e) {
				LogUtils.oe("MDMService " + template.getRequestTypeString(), e);
				payload = statusAck(commandUUID, "error");
			}
			if (payload == null) {
				return;
			}
			mapOfCommandAck.remove(commandUUID);
			ack.clear();
			template.clear();
			response = put(getServerUrl(), payload);
		}
	}

	/**
	 * @return the ack to send, or null where the command is acknowledged later
	 */
	private String runCommand(MDMCommandTemplateBase template, MDMCommandAckTemplateBase ack, String commandUUID)
			throws Exception {
		String type = template.getRequestTypeString();
		NSDictionary command = template.getCommandDictionary();
		if ("DeviceLock".equals(type)) {
			ack.setLockDeviceSuccess(manager.lockScreen());
		} else if ("DeviceInformation".equals(type)) {
			ack.setDeviceInfo(manager.getDeviceInfo());
		} else if ("ClearPasscode".equals(type)) {
			ack.setClearPassword(manager.clearPassCode());
		} else if ("EraseDevice".equals(type)) {
			ack.setWipeData(manager.wipeData());
		} else if ("InstalledApplicationList".equals(type)) {
			ack.setInstallAplication(manager.getAllInstallApplication());
		} else if ("InstallApplication".equals(type)) {
			File apk = download(command.get("ApplicationURL").toString());
			if (apk != null) {
				manager.install(apk, commandUUID);
				return null;
			}
		} else if ("RemoveApplication".equals(type)) {
			manager.uninstall(template.getIdentifier(), commandUUID);
			return null;
		} else if ("Settings".equals(type)) {
			ack.setIsDataRoaming("notset");
			ack.setIsVoiceRoaming("notset");
			NSArray settings = (NSArray) command.get("Settings");
			for (int i = 0; settings != null && i < settings.count(); i++) {
				NSDictionary setting = (NSDictionary) settings.objectAtIndex(i);
				boolean enabled = "true".equals(setting.get("Enabled").toString());
				if ("DataRoaming".equals(setting.get("Item").toString())) {
					manager.setDateRoaming(enabled);
					ack.setIsDataRoaming(String.valueOf(enabled));
				} else if ("VoiceRoaming".equals(setting.get("Item").toString())) {
					manager.setVoiceRoaming(enabled);
					ack.setIsVoiceRoaming(String.valueOf(enabled));
				}
			}
		} else if ("Location".equals(type)) {
			ack.setMDMLocationData(getLocation());
		} else if ("GetSyslog".equals(type)) {
			ack.setSysLog(manager.outputLogcatInfo(this));
		} else if ("InstallProfile".equals(type)) {
			return installProfile((NSData) command.get("Payload"), ack, commandUUID);
		} else if ("RemoveProfile".equals(type)) {
			applyRestrictions(new MDMRestrictions());
			ack.setRemoveProfile(manager.removePasswordConfig());
		} else if ("BackupContacts".equals(type) || "RestoreContacts".equals(type)) {
			boolean backup = "BackupContacts".equals(type);
			ContactsMgr contacts = ContactsMgr.getInstance(this);
			boolean success = backup ? contacts.backupContacts() : contacts.restoreContacts();
			Intent result = new Intent(backup ? "org.sytavik.wbpalmstar.plugin.uexMDM.cbBackupContacts"
					: "org.sytavik.wbpalmstar.plugin.uexMDM.cbRestoreContacts");
			result.setPackage(getPackageName());
			result.putExtra("isSuccess", String.valueOf(success));
			sendBroadcast(result);
			return statusAck(commandUUID, success ? "Acknowledged" : "error");
		} else {
			return statusAck(commandUUID, "error");
		}
		return ack.generateStatusAckPayload(commandUUID);
	}

	/** The ack of a command whose type the ack template doesn't know, or that failed. */
	private String statusAck(String commandUUID, String status) {
		NSDictionary dictionary = new NSDictionary();
		dictionary.put("CommandUUID", commandUUID);
		dictionary.put("Status", status);
		dictionary.put("UDID", manager.getSoftToken());
		return dictionary.toXMLPropertyList();
	}

	/**
	 * A profile's payloads: restrictions, Wi-Fi networks and the password policy, whose ack MDMServiceActivity sends
	 * once the user was asked for a new password.
	 */
	private String installProfile(NSData payload, MDMCommandAckTemplateBase ack, String commandUUID) throws Exception {
		NSDictionary profile = (NSDictionary) XMLPropertyListParser.parse(new ByteArrayInputStream(payload.bytes()));
		NSArray contents = (NSArray) profile.get("PayloadContent");
		boolean success = contents != null;
		boolean waits = false;
		for (int i = 0; success && i < contents.count(); i++) {
			NSDictionary content = (NSDictionary) contents.objectAtIndex(i);
			NSObject payloadType = content.get("PayloadType");
			String contentType = payloadType == null ? "" : payloadType.toString();
			if ("com.apple.applicationaccess".equals(contentType)) {
				applyRestrictions(MDMRestrictions.createMDMRestrictions(content));
			} else if ("com.apple.wifi.managed".equals(contentType)) {
				MDMWifiConfigInfo wifi = MDMWifiConfigInfoFactory.createMDMWifiConfigInfo(content);
				success = wifi != null && MDMWifiManager.getInstance(this).addOrUpdateSSID(wifi) != -1;
			} else if ("com.apple.mobiledevice.passwordpolicy".equals(contentType)) {
				waits = manager.isDeviceManagerActive();
				success = waits;
				manager.setPasswordConfig(MDMPasswordConfigInfo.createMDMPasswordConfigInfo(content), commandUUID);
			}
		}
		ack.setInstallProfile(success);
		return waits ? null : ack.generateStatusAckPayload(commandUUID);
	}

	private void applyRestrictions(MDMRestrictions restrictions) {
		manager.setCameraEnable(restrictions.allowCamera);
		manager.setWifiEnable(restrictions.allowWifi);
		manager.setPositionEnable(restrictions.allowPosition);
		manager.setCallPhoneEnable(restrictions.allowPhone);
		manager.setClipboardEnabled(restrictions.allowClipboard);
		manager.setSdCardEnable(restrictions.allowSdCard);
		manager.setVideoRecordEnable(restrictions.allowRecVideo);
		manager.setScreenCaptureEnable(restrictions.allowScreenShots);
		manager.setAppInsAndUninsEnable(restrictions.allowSilentAppInsAndUnins);
		manager.setNFCEnable(restrictions.allowEnableNFC);
		manager.setHomeKeyEnable(restrictions.allowHomeKey);
		manager.setMockLocationEnable(restrictions.allowMockPostion);
		manager.setUsbDebuggingEnabled(restrictions.allowDebugUSB);
		manager.setDeveloperModeEnable(restrictions.allowDeveloperOption);
		manager.setUsbHostStorageEnable(restrictions.allowEnableOTG);
		manager.setAudioRecordEnable(restrictions.allowRecord);
		manager.setBluetoothEnable(restrictions.allowBlueTooth);
		manager.setAllMessageEnable(restrictions.allowMessage);
	}

	private MDMLocationData getLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					return new MDMLocationData(location.getLatitude(), location.getLongitude(), null, true);
				}
			}
		} catch (SecurityException e) {
			LogUtils.oe("getLocation", e);
		}
		return new MDMLocationData(0, 0, null, false);
	}

	/** @return the server's answer, "" where it has none */
	private String put(String url, String plist) throws Exception {
		HttpPut request = new HttpPut(url);
		request.setEntity(new StringEntity(plist, "UTF-8"));
		request.setHeader("Content-Type", "application/x-apple-aspen-mdm");
		HttpResponse response = HttpClientUtility.getNewHttpClient(this, url).execute(request);
		if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
			return "";
		}
		return InputStreamUtils.InputStreamTOString(response.getEntity().getContent(), "UTF-8");
	}

	/** @return the downloaded APK, or null where it can't be had */
	private File download(String url) {
		try {
			HttpResponse response = HttpClientUtility.getNewHttpClient(this, url).execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "mdm.apk");
			InputStream in = response.getEntity().getContent();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			LogUtils.oe("download", e);
			return null;
		}
	}
}
