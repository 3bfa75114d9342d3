package com.pelnetro.licence.sdk.config;

import java.io.Serializable;

/**
 * The licence package the host's product uses; set by the host.
 */
public class LicensePackageConfig implements Serializable {
    public String productCode;
}
