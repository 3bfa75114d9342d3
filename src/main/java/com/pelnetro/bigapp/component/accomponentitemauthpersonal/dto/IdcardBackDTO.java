/*
 * Holds the values read from the back of an ID card as plain strings: validity start and end,
 * issue and expiry days, and issuing authority. No parsing or validation is done, so any date text
 * passes through unchanged. The validity pair and the issue/expiry pair are set separately, and
 * nothing keeps them consistent with each other.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.dto;

/**
 * 身份证反面解析结果对象
 */
public class IdcardBackDTO {
    /**
     * 卡证有效期截止日
     */
    private String cardValidYmdStr;
    /**
     * 卡证有效期起始日
     */
    private String cardStartYmdStr;
    /**
     * 签发日期
     */
    private String issueDay;
    /**
     * 过期日期
     */
    private String expiryDay;
    /**
     * 签发机关
     */
    private String signOrg;

    public String getCardValidYmdStr() {
        return cardValidYmdStr;
    }

    public void setCardValidYmdStr(String cardValidYmdStr) {
        this.cardValidYmdStr = cardValidYmdStr;
    }

    public String getCardStartYmdStr() {
        return cardStartYmdStr;
    }

    public void setCardStartYmdStr(String cardStartYmdStr) {
        this.cardStartYmdStr = cardStartYmdStr;
    }

    public String getIssueDay() {
        return issueDay;
    }

    public void setIssueDay(String issueDay) {
        this.issueDay = issueDay;
    }

    public String getExpiryDay() {
        return expiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public String getSignOrg() {
        return signOrg;
    }

    public void setSignOrg(String signOrg) {
        this.signOrg = signOrg;
    }
}
