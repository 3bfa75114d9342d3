/*
 * Stand-in for Samsung Knox's PhoneRestrictionPolicy (see EnterpriseDeviceManager): records each state that is set
 * and answers what was set.
 */
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

public class PhoneRestrictionPolicy {
    private final Map<String, Boolean> states = new HashMap<>();

    private boolean set(String name, boolean value) {
        states.put(name, value);
        return true;
    }

    /** @return the state last set through the named setter, or null where none was set */
    public Boolean getState(String name) {
        return states.get(name);
    }

    public boolean setEmergencyCallOnly(boolean enable) { return set("setEmergencyCallOnly", enable); }
    public boolean allowIncomingSms(boolean allow) { return set("allowIncomingSms", allow); }
    public boolean allowOutgoingSms(boolean allow) { return set("allowOutgoingSms", allow); }
    public boolean allowIncomingMms(boolean allow) { return set("allowIncomingMms", allow); }
    public boolean allowOutgoingMms(boolean allow) { return set("allowOutgoingMms", allow); }
}
