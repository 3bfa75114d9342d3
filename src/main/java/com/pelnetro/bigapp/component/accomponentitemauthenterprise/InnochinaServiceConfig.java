package com.pelnetro.bigapp.component.accomponentitemauthenterprise;

import com.pelnetro.common.config.CommonConfig;

/**
 * The server addresses of the enterprise certification.
 */
public class InnochinaServiceConfig {
    private static final String ENTERPRISE = "/tongplatform/base/user-authentication/v1/enterprise-auth";

    /** The signed-in user's enterprise certification. */
    public static final String GET_BY_USER_ID_ENTERPRISE = CommonConfig.getUrl(ENTERPRISE + "/by-user");
    /** Submits (or, with an id, changes) the enterprise certification. */
    public static final String SAVE_ENTERPRISE = CommonConfig.getUrl(ENTERPRISE);
}
