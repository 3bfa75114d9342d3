/*
 * Gson model of one user footprint record: message category and subcategory with their titles, the
 * related person and company, read flag and creation time, authorization details and a step, usage
 * and display description. All fields carry @Expose, so they survive a Gson that excludes
 * unexposed fields.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户足迹类
 */
public class FootprintEntity {
    /**
     * Both _id and id are mapped as separate keys, and neither is derived from the other.
     */
    @Expose
    @SerializedName("_id")
    public String _id;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("messageType")
    public String messageType; //消息分类

    @Expose
    @SerializedName("messageTypeChild")
    public String messageTypeChild;     //消息子类

    @Expose
    @SerializedName("messageTypeTitle")
    public String messageTypeTitle;     //消息分类名称
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("idCard")
    public String idCard;   //身份证
    @Expose
    @SerializedName("companyId")
    public String companyId;    //企业id
    @Expose
    @SerializedName("isRead")
    public String isRead;   //是否已经阅读
    @Expose
    @SerializedName("createTime")
    public String createTime;   //消息创建时间
    @Expose
    @SerializedName("licenseDataBase")
    public String licenseDataBase;
    @Expose
    @SerializedName("transactionId")
    public String transactionId;
    @Expose
    @SerializedName("authorizedTargetName")
    public String authorizedTargetName; //被授权单位名称
    /**
     * Starts as an empty string, so it stays non-null when the JSON omits the key, because Gson
     * builds the object through the implicit no-argument constructor.
     */
    @Expose
    @SerializedName("authorizedSourceName")
    public String authorizedSourceName="";
    @Expose
    @SerializedName("authorizedTime")
    public String authorizedTime;   //授权时间
    @Expose
    @SerializedName("manageStepTitle")
    public String manageStepTitle;
    /**
     * The only numeric field here, so it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("manageStep")
    public int manageStep;
    @Expose
    @SerializedName("employWayTitle")
    public String employWayTitle;
    @Expose
    @SerializedName("employWay")
    public String employWay;
    @Expose
    @SerializedName("contentDisplayWayTitle")
    public String contentDisplayWayTitle;
    @Expose
    @SerializedName("contentDisplayWay")
    public String contentDisplayWay;
    @Expose
    @SerializedName("content")
    public String content;
}
