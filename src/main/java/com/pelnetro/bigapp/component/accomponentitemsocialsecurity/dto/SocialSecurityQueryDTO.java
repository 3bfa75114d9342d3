/*
 * Serializable holder for one person's social-security record. It carries identity and card
 * details, employer data, a flag, a date and a wage value for each insurance kind, account
 * balances and photo references. Every field is a String, dates and amounts included, and the
 * plain getters and setters neither convert nor check values, so callers parse them. No
 * constructor sets defaults, so each getter returns null until its setter runs.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto;

import java.io.Serializable;

public class SocialSecurityQueryDTO implements Serializable {
    /**
     * Fixed version id checked by Java serialization; keeping it unchanged lets streams written
     * before a field was added still load, with the new field left null.
     */
    private static final long serialVersionUID = 2259356330261709016L;
    /**
     * certifId：缴费人员身份证号
     */
    private String certifId;
    /**
     * certifType：证件类型
     */
    private String certifType;
    /**
     * sex：性别
     */
    private String sex;
    /**
     * realName：姓名
     */
    private String realName;
    /**
     * certifName：证件类型名称
     */
    private String certifName;
    /**
     * companyNo：单位编号
     */
    private String companyNo;
    /**
     * companyName：单位名称
     */
    private String companyName;
    /**
     * companyType：单位类型
     */
    private String companyType;
    /**
     * jobStatus：人员状态
     */
    private String jobStatus;
    /**
     * identity：身份
     */
    private String identity;
    /**
     * birthday：出生日期
     */
    private String birthday;
    /**
     * fistInsDate：首次参保时间
     */
    private String fistInsDate;
    /**
     * phoneNo：手机号码
     */
    private String phoneNo;
    /**
     * addr：地址
     */
    private String addr;
    /**
     * ylcbFlag：养老参保标志
     */
    private String ylcbFlag;
    /**
     * ylcbDate：养老参保时间
     */
    private String ylcbDate;
    /**
     * yljfWages：养老缴费工资
     */
    private String yljfWages;
    /**
     * gscbFlag：工伤参保标志
     */
    private String gscbFlag;
    /**
     * gscbDate：工伤参保时间
     */
    private String gscbDate;
    /**
     * gsjfWages：工伤缴费工资
     */
    private String gsjfWages;
    /**
     * sycbFlag：失业参保标志
     */
    private String sycbFlag;
    /**
     * sycbDate：失业参保时间
     */
    private String sycbDate;
    /**
     * syjfWages：失业缴费工资
     */
    private String syjfWages;
    /**
     * bicbFlag：生育参保标志
     */
    private String bicbFlag;
    /**
     * bicbDate：生育参保时间
     */
    private String bicbDate;
    /**
     * bijfWages：生育缴费工资
     */
    private String bijfWages;
    /**
     * medFlag：医保参保标志
     */
    private String medFlag;
    /**
     * medDate：医保参保时间
     */
    private String medDate;
    /**
     * medWages：医保缴费工资
     */
    private String medWages;
    /**
     * healType：参保类型
     */
    private String healType;
    /**
     * icStatusNo：卡状态代码
     */
    private String icStatusNo;
    /**
     * icStatus：卡状态
     */
    private String icStatus;
    /**
     * cardNo：卡号
     */
    private String cardNo;
    /**
     * perBalance：个人账户余额
     */
    private String perBalance;
    /**
     * ndgyBalance：年度工伤剩余
     */
    private String ndgyBalance;
    /**
     * grqkBalance：个人欠款余额
     */
    private String grqkBalance;
    /**
     * gwyBalance：国务院补充结转个人账户
     */
    private String gwyBalance;
    /**
     * carryOverYear：国务院补充结转个人账户年度
     */
    private String carryOverYear;
    /**
     * jhzhBalance：军补账户余额
     */
    private String jhzhBalance;
    /**
     * photoId：照片ID
     */
    private String photoId;
    /**
     * photoUrl：照片URL
     */
    private String photoUrl;

    public String getCertifId() {
        return certifId;
    }

    /**
     * Stored as given; no format or length check is made.
     */
    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getCertifType() {
        return certifType;
    }

    public void setCertifType(String certifType) {
        this.certifType = certifType;
    }

    /**
     * A plain string as sent, not limited to any set of values.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCertifName() {
        return certifName;
    }

    public void setCertifName(String certifName) {
        this.certifName = certifName;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Kept as text in whatever format the source sends; no date parsing happens here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFistInsDate() {
        return fistInsDate;
    }

    public void setFistInsDate(String fistInsDate) {
        this.fistInsDate = fistInsDate;
    }

    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Flags are text too, so any check must compare against the exact string the source uses, and
     * null means no value was set.
     */
    public String getYlcbFlag() {
        return ylcbFlag;
    }

    public void setYlcbFlag(String ylcbFlag) {
        this.ylcbFlag = ylcbFlag;
    }

    public String getYlcbDate() {
        return ylcbDate;
    }

    public void setYlcbDate(String ylcbDate) {
        this.ylcbDate = ylcbDate;
    }

    /**
     * Wage amounts come back as text; turning them into numbers, for example with BigDecimal, is
     * left to the caller, which must handle null or non-numeric strings.
     */
    public String getYljfWages() {
        return yljfWages;
    }

    public void setYljfWages(String yljfWages) {
        this.yljfWages = yljfWages;
    }

    /**
     * Same flag, date and wage pattern as the pension group; the unemployment, maternity and
     * medical groups below follow it too.
     */
    public String getGscbFlag() {
        return gscbFlag;
    }

    public void setGscbFlag(String gscbFlag) {
        this.gscbFlag = gscbFlag;
    }

    public String getGscbDate() {
        return gscbDate;
    }

    public void setGscbDate(String gscbDate) {
        this.gscbDate = gscbDate;
    }

    public String getGsjfWages() {
        return gsjfWages;
    }

    public void setGsjfWages(String gsjfWages) {
        this.gsjfWages = gsjfWages;
    }

    public String getSycbFlag() {
        return sycbFlag;
    }

    public void setSycbFlag(String sycbFlag) {
        this.sycbFlag = sycbFlag;
    }

    public String getSycbDate() {
        return sycbDate;
    }

    public void setSycbDate(String sycbDate) {
        this.sycbDate = sycbDate;
    }

    public String getSyjfWages() {
        return syjfWages;
    }

    public void setSyjfWages(String syjfWages) {
        this.syjfWages = syjfWages;
    }

    public String getBicbFlag() {
        return bicbFlag;
    }

    public void setBicbFlag(String bicbFlag) {
        this.bicbFlag = bicbFlag;
    }

    public String getBicbDate() {
        return bicbDate;
    }

    public void setBicbDate(String bicbDate) {
        this.bicbDate = bicbDate;
    }

    public String getBijfWages() {
        return bijfWages;
    }

    public void setBijfWages(String bijfWages) {
        this.bijfWages = bijfWages;
    }

    public String getMedFlag() {
        return medFlag;
    }

    public void setMedFlag(String medFlag) {
        this.medFlag = medFlag;
    }

    public String getMedDate() {
        return medDate;
    }

    public void setMedDate(String medDate) {
        this.medDate = medDate;
    }

    public String getMedWages() {
        return medWages;
    }

    public void setMedWages(String medWages) {
        this.medWages = medWages;
    }

    public String getHealType() {
        return healType;
    }

    public void setHealType(String healType) {
        this.healType = healType;
    }

    /**
     * icStatusNo holds a code and icStatus its text; they are set separately, so nothing keeps
     * them in step.
     */
    public String getIcStatusNo() {
        return icStatusNo;
    }

    public void setIcStatusNo(String icStatusNo) {
        this.icStatusNo = icStatusNo;
    }

    public String getIcStatus() {
        return icStatus;
    }

    public void setIcStatus(String icStatus) {
        this.icStatus = icStatus;
    }

    /**
     * Text, so leading zeros in a card number are kept.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Balances are text like the wages; an empty or null value is passed through unchanged.
     */
    public String getPerBalance() {
        return perBalance;
    }

    public void setPerBalance(String perBalance) {
        this.perBalance = perBalance;
    }

    public String getNdgyBalance() {
        return ndgyBalance;
    }

    public void setNdgyBalance(String ndgyBalance) {
        this.ndgyBalance = ndgyBalance;
    }

    public String getGrqkBalance() {
        return grqkBalance;
    }

    public void setGrqkBalance(String grqkBalance) {
        this.grqkBalance = grqkBalance;
    }

    public String getGwyBalance() {
        return gwyBalance;
    }

    public void setGwyBalance(String gwyBalance) {
        this.gwyBalance = gwyBalance;
    }

    /**
     * Year that belongs with gwyBalance; the two fields are independent, so setting one leaves the
     * other as it was.
     */
    public String getCarryOverYear() {
        return carryOverYear;
    }

    public void setCarryOverYear(String carryOverYear) {
        this.carryOverYear = carryOverYear;
    }

    public String getJhzhBalance() {
        return jhzhBalance;
    }

    public void setJhzhBalance(String jhzhBalance) {
        this.jhzhBalance = jhzhBalance;
    }

    /**
     * photoId and photoUrl are stored separately, and neither is derived from the other.
     */
    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
