/*
 * Endpoint URLs for the social-security queries, each made of the shared base URL from
 * CommonConfig plus a fixed path.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {

    /**
     * Read once at class initialization, so later changes to the service URL do not reach these
     * constants.
     */
    public static final String BASE = CommonConfig.getServiceUrl();

    /**
     * 基本信息
     */
    public static final String MEDICAL_BASE_INFO = BASE+"/tongplatform/common/third-party-extranet/v1/social-security/social/query";

    /**
     * 列表查询
     */
    public static final String MEDICAL_LIST_QUERY = BASE+"/tongplatform/common/third-party-extranet/v1/social-security/social/list";

}
