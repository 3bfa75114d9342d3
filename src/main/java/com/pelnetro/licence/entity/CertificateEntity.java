/*
 * Gson model of one issued certificate: holder identity, issuer, identifier and serial, validity
 * window, file location and format, device details and state. Every field is a string tagged
 * @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation reads and writes all of them.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificateEntity {
    @Expose
    @SerializedName("certificateId")
    public String certificateId;
    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("userName")
    public String userName;
    @Expose
    @SerializedName("userIdCard")
    public String userIdCard;
    @Expose
    @SerializedName("certificateIssuer")
    public String certificateIssuer;
    @Expose
    @SerializedName("certificateIdentifier")
    public String certificateIdentifier;
    @Expose
    @SerializedName("certificateSerial")
    public String certificateSerial;
    /**
     * startDate and endDate are kept as raw strings, and no date parsing happens here.
     */
    @Expose
    @SerializedName("endDate")
    public String endDate;
    @Expose
    @SerializedName("startDate")
    public String startDate;
    @Expose
    @SerializedName("fileFormat")
    public String fileFormat;
    @Expose
    @SerializedName("fileUrl")
    public String fileUrl;
    @Expose
    @SerializedName("deviceModel")
    public String deviceModel;
    @Expose
    @SerializedName("diviceSerialNo")
    public String diviceSerialNo;

    @Expose
    @SerializedName("state")
    public String state;
}
