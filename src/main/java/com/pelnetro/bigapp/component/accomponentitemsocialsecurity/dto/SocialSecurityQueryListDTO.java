/*
 * Serializable row of the social-security payment list. It adds account, employer, business type,
 * payment period, month count, amount and status strings to what AppLastDateBean carries. All
 * values stay text with plain accessors and no conversion, and each is null until set.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto;

import com.pelnetro.innochina.core.entity.params.base.AppLastDateBean;

import java.io.Serializable;

public class SocialSecurityQueryListDTO extends AppLastDateBean implements Serializable {
    /**
     * Version id for this class alone; changing it makes previously serialized rows fail to
     * deserialize.
     */
    private static final long serialVersionUID = -72224636678359219L;
    /**
     * accNo：医疗证ID
     */
    private String accNo;
    /**
     * insName：参保单位
     */
    private String insName;
    /**
     * accName：姓名
     */
    private String accName;
    /**
     * bizType：业务类型
     */
    private String bizType;
    /**
     * monthFrom：缴费开始月
     */
    private String monthFrom;
    /**
     * monthTo：缴费结束月
     */
    private String monthTo;
    /**
     * payMonths：累计缴费
     */
    private String payMonths;
    /**
     * payAmt：缴费金额
     */
    private String payAmt;
    /**
     * payFlag：缴费状态
     */
    private String payFlag;
    /**
     * chargeFlag：收费状态
     */
    private String chargeFlag;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Start and end months are independent strings, so nothing here checks that monthFrom comes
     * before monthTo.
     */
    public String getMonthFrom() {
        return monthFrom;
    }

    public void setMonthFrom(String monthFrom) {
        this.monthFrom = monthFrom;
    }

    public String getMonthTo() {
        return monthTo;
    }

    public void setMonthTo(String monthTo) {
        this.monthTo = monthTo;
    }

    /**
     * The cumulative month count is text and is not computed from monthFrom and monthTo.
     */
    public String getPayMonths() {
        return payMonths;
    }

    public void setPayMonths(String payMonths) {
        this.payMonths = payMonths;
    }

    /**
     * Amount as text; numeric parsing and null handling fall to the caller.
     */
    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    /**
     * payFlag and chargeFlag are separate statuses, each set on its own.
     */
    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getChargeFlag() {
        return chargeFlag;
    }

    public void setChargeFlag(String chargeFlag) {
        this.chargeFlag = chargeFlag;
    }
}
