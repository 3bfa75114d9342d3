/*
 * Holds endpoint paths, a default place name and the service host for the weather component.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.constant;

import com.pelnetro.common.config.CommonConfig;

public class ContactsUrl {

    public static final String ADDRESS = "哈尔滨市";

    public static String LIST_INDEX_SERVICE = "/tongplatform/support/service/v1/service/list-index-service";

    /**
     * 天气
     */
    public static String SEARCH_WEATHER = "/tongplatform/common/third-party-extranet/v1/weather/now-weather";

    /**
     * Evaluated once at class initialization, so it keeps the service URL as it was at that
     * moment.
     */
    public static String SEARCH_HEAD = CommonConfig.getServiceUrl();


}
