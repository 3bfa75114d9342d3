package com.renlelio.mkey.sof.entity;

public class CertInfo {
    private String certApplyNo;
    private String version;
    private String serial;
    private String signAlg;
    private CertDN issuer;
    private CertDN subject;
    private String subjectCN;
    private String startDate;
    private String endDate;
    private String publicKey;

    public String getCertApplyNo() {
        return certApplyNo;
    }

    public void setCertApplyNo(String certApplyNo) {
        this.certApplyNo = certApplyNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public void setSignAlg(String signAlg) {
        this.signAlg = signAlg;
    }

    public CertDN getIssuer() {
        return issuer;
    }

    public void setIssuer(CertDN issuer) {
        this.issuer = issuer;
    }

    public CertDN getSubject() {
        return subject;
    }

    public void setSubject(CertDN subject) {
        this.subject = subject;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public void setSubjectCN(String subjectCN) {
        this.subjectCN = subjectCN;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
