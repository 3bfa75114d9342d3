package com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto;

/**
 * 企业认证详情: the signed-in user's stored enterprise certification.
 */
public class EnterAuthManageDetailDTO {
    private String authId;
    private String enterName;
    private String corporationName;
    private String corporationCardId;
    private int orgType;
    private String orgTypeCn;
    private String corporationGenderCn;
    private String contactTelephone;

    public String getAuthId() {
        return authId;
    }

    public String getEnterName() {
        return enterName;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public String getCorporationCardId() {
        return corporationCardId;
    }

    public int getOrgType() {
        return orgType;
    }

    public String getOrgTypeCn() {
        return orgTypeCn;
    }

    public String getCorporationGenderCn() {
        return corporationGenderCn;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }
}
