/*
 * Stand-in for Samsung Knox's EnterpriseDeviceManager, which no registry serves and which needs a Samsung device.
 * It hands out one set of policies per process; each policy records what is set and answers what was set.
 */
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {
    private static final RestrictionPolicy RESTRICTION_POLICY = new RestrictionPolicy();
    private static final PhoneRestrictionPolicy PHONE_RESTRICTION_POLICY = new PhoneRestrictionPolicy();
    private static final ApplicationPolicy APPLICATION_POLICY = new ApplicationPolicy();
    private static final LocationPolicy LOCATION_POLICY = new LocationPolicy();

    public EnterpriseDeviceManager(Context context) {
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return RESTRICTION_POLICY;
    }

    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() {
        return PHONE_RESTRICTION_POLICY;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return APPLICATION_POLICY;
    }

    public LocationPolicy getLocationPolicy() {
        return LOCATION_POLICY;
    }
}
