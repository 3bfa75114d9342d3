package com.renlelio.mkey.sof.entity;

import java.util.List;

public class UserCert {
    private String businessNO;
    private String businessUserName;
    private List<CertInfo> certList;

    public String getBusinessNO() {
        return businessNO;
    }

    public void setBusinessNO(String businessNO) {
        this.businessNO = businessNO;
    }

    public String getBusinessUserName() {
        return businessUserName;
    }

    public void setBusinessUserName(String businessUserName) {
        this.businessUserName = businessUserName;
    }

    public List<CertInfo> getCertList() {
        return certList;
    }

    public void setCertList(List<CertInfo> certList) {
        this.certList = certList;
    }
}
