package com.pelnetro.common.html;

/** The site's values that a page asks for (getBaseParams), as JSON. */
public class CitizenBaseParams {
    private String siteAreaCode;
    private String appId;
    private String siteId;
    private String authType;
    private String orgCode;

    public void setSiteAreaCode(String siteAreaCode) {
        this.siteAreaCode = siteAreaCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
