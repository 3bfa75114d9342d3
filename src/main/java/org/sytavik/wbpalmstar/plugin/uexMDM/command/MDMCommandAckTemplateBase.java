/*
 * Collects the outcome of one device-management command and turns it into the status reply sent
 * back as an XML property list. Callers first record results through the setters that match the
 * command type, then call generateStatusAckPayload. That call starts a fresh dictionary with the
 * command UUID and softToken, and addTypeResponse then adds the Status and any result data that
 * commandType selects. The built dictionary stays in the public dictionary field until clear runs.
 * clear also deletes any attached system log file, so the instance can be reused for the next
 * command of the same type.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.command;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.sytavik.wbpalmstar.plugin.uexMDM.MDMDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.DeviceInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMLocationData;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.InputStreamUtils;

public class MDMCommandAckTemplateBase {

    /**
     * Fixed at construction; selects which branch of addTypeResponse fills the reply, and a type
     * it does not match yields a reply with only CommandUUID and UDID.
     */
    private String commandType;
    private boolean isRemoveProfileSuccess;
    private DeviceInfo deviceInfo;
    private List<MDMDeviceManager.PackageInfoData> installAplication;
    private boolean isLockDeviceSuccess;
    private boolean isInstallApplication;
    private boolean isClearPassword;
    private boolean isInstallProfileSuccess;
    private boolean isWipeData;
    private boolean isUnInstallApplication;
    /**
     * Roaming settings are kept as text; the Settings reply treats the literal "notset" as absent,
     * so both must be non-null before a Settings reply is built.
     */
    private String isVoiceRoaming;
    private String isDataRoaming;
    private MDMLocationData mdmLocationInfo;
    /**
     * Remembered only after a successful read in setSysLog, so clear deletes only files whose
     * contents were captured.
     */
    private File sysLogFile;
    /**
     * Base64 form of the log text, without line breaks, decoded again by NSData when the GetSyslog
     * entry is built.
     */
    private String base64SysLog;
    /**
     * Sent as the UDID value of every reply and, when non-empty, inside the DeviceInformation
     * query responses.
     */
    private String softToken;
    /**
     * Holds the most recently built reply; replaced on each generateStatusAckPayload call and
     * nulled by clear.
     */
    public NSDictionary dictionary;

    public MDMCommandAckTemplateBase(String softToken, String commandType) {
        this.commandType = commandType;
        this.softToken = softToken;
    }

    public String getCommandType() {
        return commandType;
    }

    /**
     * Resets every recorded result but keeps commandType and softToken. The log file is deleted
     * from disk, while its reference is left in place.
     */
    public void clear() {
        this.isRemoveProfileSuccess = false;
        this.deviceInfo = null;
        this.dictionary = null;
        this.installAplication = null;
        this.isLockDeviceSuccess = false;
        this.isInstallApplication = false;
        this.isClearPassword = false;
        this.isInstallProfileSuccess = false;
        this.isWipeData = false;
        this.isUnInstallApplication = false;
        this.isVoiceRoaming = null;
        this.isDataRoaming = null;
        this.mdmLocationInfo = null;
        this.base64SysLog = null;
        if (sysLogFile != null) {
            sysLogFile.delete();
        }
    }

    public void setInstallProfile(boolean isSuccess) {
        isInstallProfileSuccess = isSuccess;
    }

    public void setRemoveProfile(boolean isSuccess) {
        isRemoveProfileSuccess = isSuccess;
    }

    /**
     * The list is stored by reference, and each entry's isSizeInvoke flag is changed when the
     * InstalledApplicationList reply is built.
     */
    public void setInstallAplication(List<MDMDeviceManager.PackageInfoData> listdata) {
        installAplication = listdata;
    }

    public void setDeviceInfo(DeviceInfo device) {
        deviceInfo = device;
    }

    public void setLockDeviceSuccess(boolean isSuccess) {
        isLockDeviceSuccess = isSuccess;
    }

    public void setInstallApplication(boolean isSuccess) {
        isInstallApplication = isSuccess;
    }

    public void setClearPassword(boolean isSuccess) {
        isClearPassword = isSuccess;
    }

    public void setRequestPassword(boolean isSuccess) {
        isInstallProfileSuccess = isSuccess;
    }

    public void setWipeData(boolean isSuccess) {
        isWipeData = isSuccess;
    }

    public void setUnInstallApplication(boolean isSuccess) {
        isUnInstallApplication = isSuccess;
    }

    public void setIsVoiceRoaming(String setting) {
        isVoiceRoaming = setting;
    }

    public void setIsDataRoaming(String setting) {
        isDataRoaming = setting;
    }

    public void setMDMLocationData(MDMLocationData data) {
        mdmLocationInfo = data;
    }

    /**
     * Reads the whole file as UTF-8 text, re-encodes it with the platform default charset and
     * stores its Base64 form. Any failure is printed and swallowed, leaving the earlier log and
     * file untouched; the stream is closed in either case.
     */
    public void setSysLog(File f) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            String content = InputStreamUtils.InputStreamTOString(inputStream,
                    "UTF-8");
            base64SysLog = Base64.encodeToString(content.getBytes(),
                    Base64.NO_WRAP);
            sysLogFile = f;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The two steps must run in this order: the default step creates the dictionary that
     * addTypeResponse writes into. A null commandType fails at the first comparison.
     */
    public String generateStatusAckPayload(String commandUUID) {
        generateDefaultStatusAckPayLoad(commandUUID);
        addTypeResponse();
        return dictionary.toXMLPropertyList();

    }

    /**
     * Starting from a new dictionary drops anything a previous call added. The UDID key is filled
     * from softToken.
     */
    private void generateDefaultStatusAckPayLoad(String commandUUID) {
        dictionary = new NSDictionary();
        NSString commUUID = new NSString(commandUUID);
        dictionary.put("CommandUUID", commUUID);
        NSString nsUDID = new NSString(softToken);
        dictionary.put("UDID", nsUDID);
    }

    /**
     * Each branch compares commandType with one request name and reads only the state its setter
     * recorded; unmatched names add nothing.
     */
    private void addTypeResponse() {
        if (commandType.equals("DeviceLock")) {
            if (isLockDeviceSuccess) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
                dictionary.put("MessageResult", new NSString("success"));
            } else {
                // Only this branch adds MessageResult on success; failures here use lowercase
                // "error", while InstallProfile uses "Error".
                dictionary.put("Status", new NSString("error"));
            }
        } else if (commandType
                .equals("InstallProfile")) {
            if (isInstallProfileSuccess) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
            } else {
                dictionary.put("Status", new NSString("Error"));
            }
        } else if (commandType.equals("ClearPasscode")) {
            if (isClearPassword) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
            } else {
                NSString nsStatus = new NSString("error");
                dictionary.put("Status", nsStatus);
            }
        } else if (commandType
                .equals("RemoveProfile")) {
            if (isRemoveProfileSuccess) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
            } else {
                NSString nsStatus = new NSString("error");
                dictionary.put("Status", nsStatus);
            }
        } else if (commandType
                .equals("DeviceInformation")) {
            // A missing deviceInfo is the only failure case here; otherwise updateData refreshes
            // the values before they are copied.
            if (deviceInfo != null) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
                NSDictionary info = new NSDictionary();
                // The query dictionary is attached before it is filled; because the reply holds
                // the same object, the later puts still appear in the output.
                dictionary.put("QueryResponses", info);
                deviceInfo.updateData();
                // The three numeric values are always written; the text values below are skipped
                // when null, and from UDID onward also when empty.
                info.put("AvailableDeviceCapacity", new NSNumber(
                        deviceInfo.AvailableDeviceCapacity));
                info.put("BatteryLevel",
                        new NSNumber(deviceInfo.BatteryLevel));
                info.put("DeviceCapacity",
                        new NSNumber(deviceInfo.DeviceCapacity));
                if (deviceInfo.BuildVersion != null) {
                    info.put("BuildVersion",
                            new NSString(deviceInfo.BuildVersion));
                }
                if (deviceInfo.DeviceName != null) {
                    info.put("DeviceName", new NSString(deviceInfo.DeviceName));
                }
                if (deviceInfo.IMEI != null) {
                    info.put("IMEI", new NSString(deviceInfo.IMEI));
                }
                if (deviceInfo.Model != null) {
                    info.put("Model", new NSString(deviceInfo.Model));
                }
                if (deviceInfo.ModelName != null) {
                    info.put("ModelName", new NSString(deviceInfo.ModelName));
                }
                if (deviceInfo.ModemFirmwareVersion != null) {
                    info.put("ModemFirmwareVersion", new NSString(
                            deviceInfo.ModemFirmwareVersion));
                }
                if (deviceInfo.OSVersion != null) {
                    info.put("OSVersion", new NSString(deviceInfo.OSVersion));
                }
                if (deviceInfo.SerialNumber != null) {
                    info.put("SerialNumber",
                            new NSString(deviceInfo.SerialNumber));
                }
                if (deviceInfo.BluetoothMAC != null) {
                    info.put("SerialNumber",
                            new NSString(deviceInfo.SerialNumber));
                }
                if (!TextUtils.isEmpty(softToken)) {
                    info.put("UDID",
                            new NSString(softToken));
                }
                if (!TextUtils.isEmpty(deviceInfo.BluetoothMAC)) {
                    info.put("BluetoothMAC",
                            new NSString(deviceInfo.BluetoothMAC));
                }
                if (!TextUtils.isEmpty(deviceInfo.WiFiMAC)) {
                    info.put("WiFiMAC",
                            new NSString(deviceInfo.WiFiMAC));
                }
                if (!TextUtils.isEmpty(deviceInfo.SubscriberCarrierNetwork)) {
                    info.put("SubscriberCarrierNetwork",
                            new NSString(deviceInfo.SubscriberCarrierNetwork));
                }
                if (!TextUtils.isEmpty(deviceInfo.PhoneNumber)) {
                    info.put("PhoneNumber",
                            new NSString(deviceInfo.PhoneNumber));
                }
                if (!TextUtils.isEmpty(deviceInfo.ICCID)) {
                    info.put("ICCID",
                            new NSString(deviceInfo.ICCID));
                }
                if (!TextUtils.isEmpty(deviceInfo.IMSI)) {
                    info.put("IMSI",
                            new NSString(deviceInfo.IMSI));
                }
            } else {
                dictionary.put("Status", new NSString("error"));
            }
        } else if (commandType.equals("EraseDevice")) {
            // Success adds nothing here, so an erase reply then carries only CommandUUID and UDID.
            if (isWipeData) {
            } else {
                // Plain Java strings passed to put are wrapped by the plist library, so this
                // yields the same string entry an NSString would.
                dictionary.put("Status", "error");
            }
        } else if (commandType
                .equals("InstallApplication")) {
            if (isInstallApplication) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
            } else {
                dictionary.put("Status", "error");
            }
        } else if (commandType
                .equals("RemoveApplication")) {
            if (isUnInstallApplication) {
                NSString nsStatus = new NSString("Acknowledged");
                dictionary.put("Status", nsStatus);
            } else {
                dictionary.put("Status", "error");
            }
        } else if (commandType
                .equals("InstalledApplicationList")) {
            // An empty list is reported as an error, just like a missing one.
            if (installAplication != null && installAplication.size() > 0) {
                NSString nsStatus = new NSString("Acknowledged");
                Log.d("info", "app size=" + installAplication.size());
                dictionary.put("Status", nsStatus);
                // The array is sized to the list up front and each slot is filled by index, so
                // entry i of the list becomes element i of the reply.
                NSArray array = new NSArray(installAplication.size());
                dictionary.put("InstalledApplicationList", array);
                for (int i = 0; i < installAplication.size(); i++) {
                    MDMDeviceManager.PackageInfoData info = installAplication.get(i);
                    NSDictionary app = new NSDictionary();
                    Log.d("infodata", "info:" + i + ":"
                            + info.applicationName + "," + info.packName + ","
                            + info.shortVersion + "," + info.staticsize + ","
                            + info.totalsize + "," + info.version + ","
                            + info.isSystem);
                    array.setValue(i, app);
                    // Clears the isSizeInvoke flag on the caller's own objects as a side effect of
                    // building the reply.
                    info.isSizeInvoke = false;
                    app.put("BundleSize", new NSNumber(info.staticsize));
                    app.put("DynamicSize", new NSNumber(info.totalsize));
                    // Null text fields fall back to "undefined", so every app entry carries all
                    // four text keys.
                    if (info.packName != null) {
                        app.put("Identifier", new NSString(info.packName));
                    } else {
                        app.put("Identifier", new NSString("undefined"));
                    }
                    if (info.applicationName != null) {
                        app.put("Name", new NSString(info.applicationName));
                    } else {
                        app.put("Name", new NSString("undefined"));
                    }
                    if (info.shortVersion != null) {
                        app.put("ShortVersion", new NSString(info.shortVersion));
                    } else {
                        app.put("ShortVersion", new NSString("undefined"));
                    }
                    if (info.version != null) {
                        app.put("Version", new NSString(info.version));
                    } else {
                        app.put("Version", new NSString("undefined"));
                    }
                    // isRemoveable is the inverse of isSystem; the Java boolean is wrapped as a
                    // plist boolean by put.
                    if (info.isSystem) {
                        app.put("isRemoveable", false);
                    } else {
                        app.put("isRemoveable", true);
                    }
                }
            } else {
                dictionary.put("Status", "error");
            }
        } else if (commandType.equals("Settings")) {
            // Settings is always acknowledged; only the per-item array depends on which roaming
            // settings were given.
            NSString nsStatus = new NSString("Acknowledged");
            dictionary.put("Status", nsStatus);
            // one slot per roaming setting that was actually set
            int settingCount = (!isDataRoaming.equals("notset") ? 1 : 0)
                    + (!isVoiceRoaming.equals("notset") ? 1 : 0);
            // Example: data roaming set and voice "notset" gives size 1 with DataRoaming in slot
            // 0. Both set gives size 2 with DataRoaming in slot 0 and VoiceRoaming in slot 1. Only
            // voice set gives size 1 with VoiceRoaming in slot 0. The branches below keep the slot
            // indexes within this count.
            NSArray array = new NSArray(settingCount);
            dictionary.put("Settings", array);

            if (!isDataRoaming.equals("notset")) {
                NSDictionary dataRoaming = new NSDictionary();
                array.setValue(0, dataRoaming);
                dataRoaming.put("Item", new NSString("DataRoaming"));
                dataRoaming
                        .put("Status", new NSString("Acknowledged"));
                if (!isVoiceRoaming.equals("notset")) {
                    NSDictionary voiceRoaming = new NSDictionary();
                    array.setValue(1, voiceRoaming);
                    voiceRoaming.put("Item", new NSString("VoiceRoaming"));
                    voiceRoaming.put("Status", new NSString("Acknowledged"));
                }

            } else if (!isVoiceRoaming.equals("notset")) {
                NSDictionary voiceRoaming = new NSDictionary();
                array.setValue(0, voiceRoaming);
                voiceRoaming.put("Item", new NSString("VoiceRoaming"));
                voiceRoaming.put("Status", new NSString("Acknowledged"));
            }
        } else if (commandType.equals("Location")) {
            // Requires setMDMLocationData to have run, because the location data is read without a
            // null check; Status follows its getStatus flag.
            NSDictionary locationInfo = new NSDictionary();
            // The latitude key carries both coordinates joined by a comma, for example latitude
            // 30.5 and longitude 114.3 give "30.5,114.3".
            String latitude = mdmLocationInfo.getLatitude() + ","
                    + mdmLocationInfo.getLongitude();
            // String concatenation turns a null address into the text "null" instead of failing.
            String location = "" + mdmLocationInfo.getAddress();
            String staus = (mdmLocationInfo.getStatus()) ? "Acknowledged"
                    : "Error";
            locationInfo.put("latitude", latitude);
            locationInfo.put("location", location);
            dictionary.put("LocationInfo", locationInfo);
            dictionary.put("Status", staus);

        } else if (commandType.equals("GetSyslog")) {
            try {
                // If the stored Base64 cannot be decoded, the exception is printed and the reply
                // goes out without GetSyslog or Status.
                NSData data = new NSData(base64SysLog);
                dictionary.put("GetSyslog", data);
                dictionary.put("Status", "Acknowledged");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
