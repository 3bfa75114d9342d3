package com.renlelio.mkey.sof.entity;

public class SignResultVo extends ResultVo {
    private String signData;
    private String cert;

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
