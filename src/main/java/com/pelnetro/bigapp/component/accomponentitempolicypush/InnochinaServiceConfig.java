/*
 * The endpoint is built once, when the class loads, from CommonConfig's service base URL.
 */
package com.pelnetro.bigapp.component.accomponentitempolicypush;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {

    public static final String CATEGORY_COMPANY_MESSAGE = CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/list-policy-notify-info" ;
}
