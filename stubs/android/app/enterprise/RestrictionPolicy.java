/*
 * Stand-in for Samsung Knox's RestrictionPolicy (see EnterpriseDeviceManager): records each state that is set, by
 * the name of its setter, and answers what was set.
 */
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

public class RestrictionPolicy {
    private final Map<String, Boolean> states = new HashMap<>();

    private boolean set(String name, boolean value) {
        states.put(name, value);
        return true;
    }

    /** @return the state last set through the named setter, or null where none was set */
    public Boolean getState(String name) {
        return states.get(name);
    }

    public boolean setCameraState(boolean enable) { return set("setCameraState", enable); }
    public boolean setScreenCapture(boolean enable) { return set("setScreenCapture", enable); }
    public boolean setClipboardEnabled(boolean enable) { return set("setClipboardEnabled", enable); }
    public boolean allowWiFi(boolean enable) { return set("allowWiFi", enable); }
    public boolean allowBluetooth(boolean enable) { return set("allowBluetooth", enable); }
    public boolean allowAndroidBeam(boolean enable) { return set("allowAndroidBeam", enable); }
    public boolean setHeadphoneState(boolean enable) { return set("setHeadphoneState", enable); }
    public boolean setMicrophoneState(boolean enable) { return set("setMicrophoneState", enable); }
    public boolean allowAudioRecord(boolean enable) { return set("allowAudioRecord", enable); }
    public boolean allowVideoRecord(boolean enable) { return set("allowVideoRecord", enable); }
    public boolean setEnableNFC(boolean enable) { return set("setEnableNFC", enable); }
    public boolean setHomeKeyState(boolean enable) { return set("setHomeKeyState", enable); }
    public boolean setMockLocation(boolean enable) { return set("setMockLocation", enable); }
    public boolean allowDeveloperMode(boolean enable) { return set("allowDeveloperMode", enable); }
    public boolean setUsbDebuggingEnabled(boolean enable) { return set("setUsbDebuggingEnabled", enable); }
    public boolean setUsbMediaPlayerAvailability(boolean enable) { return set("setUsbMediaPlayerAvailability", enable); }
    public boolean setUsbTethering(boolean enable) { return set("setUsbTethering", enable); }
    public boolean allowUsbHostStorage(boolean enable) { return set("allowUsbHostStorage", enable); }
    public boolean allowSDCardWrite(boolean enable) { return set("allowSDCardWrite", enable); }
    public boolean setSdCardState(boolean enable) { return set("setSdCardState", enable); }
}
