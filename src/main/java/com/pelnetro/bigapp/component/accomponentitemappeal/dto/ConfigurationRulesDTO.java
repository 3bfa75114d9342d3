/*
 * Holds the complaint rules returned by the configuration endpoint: photo and attachment count
 * limits, location and area switches, watermark, anonymity and openness settings, and whether
 * evaluation is enabled. AppealConfig builds it from cached or freshly fetched JSON through
 * GsonUtil, so field names must match the response keys. Primitive int fields read 0 when the JSON
 * omits them, while Integer fields read null.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/**
 * 事项投诉规则配置信息
 */

public class ConfigurationRulesDTO {

    /**
     * 名称
     */
    private String name;

    /**
     * ID
     */
    private String id;
    /**
     * 应用ID
     */
    private String appId;

    /**
     * 最大拍照数
     */
    private int maxPhotoNum;


    /**
     * 最小拍照数
     */
    private int minPhotoNum;


    /**
     * 拍照条件
     */
    private String photoType;

    /**
     * 公开类型
     */
    private Integer openType;
    /**
     * 匿名设置
     */
    private Integer anonymousType;

    /**
     * 地点名称
     */
    private String area;

    /**
     * 地点经度
     */
    private String location;

    /**
     * 位置偏差m
     */
    private String positionDeviation;

    /**
     * Area switch kept as an int like enableLocation; nothing here limits it to 0 or 1.
     */
    private int enableArea;

    /**
     * 是否启用投诉地点
     */
    private int enableLocation;

    /**
     * 操作时间
     */
    private String operationTime;

    /**
     * 照片水印
     */
    private String watermark;

    /**
     * 上报附件（视频，音频，文档）
     */
    private Integer openBillboard;

    /**
     * 最大附件大小
     */
    private int maxEnclosureSize;

    /**
     * 最大附件数
     */
    private int maxEnclosureNum;

    /**
     * 最小附件数
     */
    private int minEnclosureNum;

    /**
     * The unit of this size is not fixed in this class.
     */
    public int getMaxEnclosureSize() {
        return maxEnclosureSize;
    }

    public void setMaxEnclosureSize(int maxEnclosureSize) {
        this.maxEnclosureSize = maxEnclosureSize;
    }

    public int getMaxEnclosureNum() {
        return maxEnclosureNum;
    }

    public void setMaxEnclosureNum(int maxEnclosureNum) {
        this.maxEnclosureNum = maxEnclosureNum;
    }

    /**
     * A missing key leaves this and the maximum at 0; with both at 0, a check of count >= min and
     * count <= max accepts only zero attachments.
     */
    public int getMinEnclosureNum() {
        return minEnclosureNum;
    }

    public void setMinEnclosureNum(int minEnclosureNum) {
        this.minEnclosureNum = minEnclosureNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The same 0 default applies to the photo limits, e.g. JSON with only maxPhotoNum 3 gives a
     * minimum of 0 and a maximum of 3.
     */
    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    public void setMaxPhotoNum(int maxPhotoNum) {
        this.maxPhotoNum = maxPhotoNum;
    }

    public int getMinPhotoNum() {
        return minPhotoNum;
    }

    public void setMinPhotoNum(int minPhotoNum) {
        this.minPhotoNum = minPhotoNum;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    /**
     * Integer, so an absent value is null and unboxing it into an int throws NullPointerException.
     */
    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public Integer getAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(Integer anonymousType) {
        this.anonymousType = anonymousType;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getEnableArea() {
        return enableArea;
    }

    public void setEnableArea(int enableArea) {
        this.enableArea = enableArea;
    }

    /**
     * An int flag like enableArea; location and positionDeviation, used alongside it, are strings
     * and must be parsed before any distance math.
     */
    public int getEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(int enableLocation) {
        this.enableLocation = enableLocation;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * Returned as the raw string, for example "50", with no parsing or range check here.
     */
    public String getPositionDeviation() {
        return positionDeviation;
    }

    public void setPositionDeviation(String positionDeviation) {
        this.positionDeviation = positionDeviation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOpenBillboard() {
        return openBillboard;
    }

    public void setOpenBillboard(Integer openBillboard) {
        this.openBillboard = openBillboard;
    }

    /**
     * 不予受理的内容说明
     */
    private String inadmissibleContent;
    /**
     * 是否开启评价，1：开启
     */
    private Integer enableEvaluate;

    /**
     * No setter exists for this or enableEvaluate, so they are filled only by JSON deserialization
     * and stay null when the response lacks them.
     */
    public String getInadmissibleContent() {
        return inadmissibleContent;
    }

    public Integer getEnableEvaluate() {
        return enableEvaluate;
    }
}
