package com.pelnetro.licence.sdk.config;

import java.io.Serializable;

/**
 * The logo the deposit-proof detail shows; set by the host.
 */
public class CunzhengDetailConfig implements Serializable {
    public String logoUrl;
}
