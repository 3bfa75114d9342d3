package com.pelnetro.licence.sdk.config;

import java.io.Serializable;

/**
 * Whether the host's product offers the licence package; set by the host.
 */
public class LicensePackageConfig implements Serializable {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
