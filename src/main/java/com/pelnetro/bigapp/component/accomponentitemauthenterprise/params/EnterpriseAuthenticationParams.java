package com.pelnetro.bigapp.component.accomponentitemauthenterprise.params;

/**
 * 企业认证参数: what the enterprise certification form submits; id names a stored certification to change.
 */
public class EnterpriseAuthenticationParams {
    private String id;
    private String name;
    private int orgType;
    private int legalType;
    private String orgId;
    private String nation;
    private String corporationName;
    private String corporationCardId;
    private int corporationGender;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setLegalType(int legalType) {
        this.legalType = legalType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setCorporationCardId(String corporationCardId) {
        this.corporationCardId = corporationCardId;
    }

    public void setCorporationGender(int corporationGender) {
        this.corporationGender = corporationGender;
    }
}
