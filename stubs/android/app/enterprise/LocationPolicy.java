/*
 * Stand-in for Samsung Knox's LocationPolicy (see EnterpriseDeviceManager): records the GPS and provider states that
 * are set and answers what was set.
 */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationPolicy {
    public final Map<String, Boolean> providers = new LinkedHashMap<>();
    public boolean gpsStarted;
    public boolean gpsStateChangeAllowed = true;

    public LocationPolicy() {
        providers.put("gps", true);
        providers.put("network", true);
    }

    public boolean startGPS(boolean start) {
        gpsStarted = start;
        return true;
    }

    public boolean setGPSStateChangeAllowed(boolean allow) {
        gpsStateChangeAllowed = allow;
        return true;
    }

    public List<String> getAllLocationProviders() {
        return new ArrayList<>(providers.keySet());
    }

    /** @return false where changes of provider state are not allowed */
    public boolean setLocationProviderState(String provider, boolean enable) {
        if (!gpsStateChangeAllowed) {
            return false;
        }
        providers.put(provider, enable);
        return true;
    }
}
