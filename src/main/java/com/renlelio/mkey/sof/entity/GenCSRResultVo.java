package com.renlelio.mkey.sof.entity;

public class GenCSRResultVo extends ResultVo {
    private String applicationNo;
    private String csr;

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }
}
