package com.pelnetro.bigapp.component.accomponentcategory.constant;

import com.pelnetro.common.config.CommonConfig;

public class ContactsUrl {

    public static String SEARCH_HEAD = CommonConfig.getServiceUrl();

    /** All service categories with their services. */
    public static String LIST_SERVICE_CATEGORY = "/tongplatform/support/service/v1/service-category/list-service-category";
}
