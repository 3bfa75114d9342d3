package com.pelnetro.innochina.core.entity.params.base;

import java.io.Serializable;

/**
 * The base of the request parameters that the app sends to its server as JSON.
 */
public class BaseParams implements Serializable {
    private String siteAreaCode;
    private String appId;
    private String siteId;

    public String getSiteAreaCode() {
        return siteAreaCode;
    }

    public void setSiteAreaCode(String siteAreaCode) {
        this.siteAreaCode = siteAreaCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
