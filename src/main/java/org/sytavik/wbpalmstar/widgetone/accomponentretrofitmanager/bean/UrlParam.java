package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean;

import com.pelnetro.common.config.CommonConfig;

/**
 * The server endpoints that the components reach through the request module. The host is the app's server until
 * {@link #resetHost(String)} sets another; {@link #getFinalUrl()} is host plus path, also used as the page-cache key.
 */
public enum UrlParam {
    /** The home services of a position (positionId, pageSize), in their saved order. */
    reqListIndexSerVer("/tongplatform/support/service/v1/service/list-index-service"),
    /** The same list, as the category pages and the editing of home services read it. */
    reqServerList("/tongplatform/support/service/v1/service/list-position-service"),
    /** All service categories with their services. */
    reqAllCategorySerVer("/tongplatform/support/service/v1/service-category/list-service-category"),
    /** Saves the home services of a position (id: comma-separated service ids, positionId). */
    reqCommitSerVer("/tongplatform/support/service/v1/service/save-index-service"),
    /** The current weather of a location. */
    reqAlipay("/tongplatform/common/third-party-extranet/v1/weather/now-weather");

    private final String path;
    private String host = CommonConfig.getServiceUrl();

    UrlParam(String path) {
        this.path = path;
    }

    public UrlParam resetHost(String host) {
        this.host = host;
        return this;
    }

    public String getFinalUrl() {
        return host + path;
    }
}
