package com.pelnetro.licence.sdk.config;

import java.io.Serializable;

/**
 * Which tabs the licence selection screen shows (licences, proofs, delegated licences); set by the host.
 */
public class LincenseTabConfig implements Serializable {
    public boolean licenseEnable;
    public boolean certificateEnable;
    public boolean agencyEnable;
}
