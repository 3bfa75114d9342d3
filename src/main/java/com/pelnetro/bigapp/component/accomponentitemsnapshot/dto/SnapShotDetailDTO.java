package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;
import com.pelnetro.common.detail.FileListDTO;
import java.io.Serializable;
import java.util.List;

/** A snapshot's detail, as the server gives it to the signed-in user (or as a draft holds it). */
public class SnapShotDetailDTO implements Serializable {
    private String id;
    private String userId;
    private String nickname;
    private String photoUrl;
    private int anonymous;
    private String topicId;
    private String topicName;
    private String details;
    private String publishTime;
    private String poiName;
    private String latitude;
    private String longitude;
    private String provinceName;
    private String cityName;
    private String districtName;
    private List<FileListDTO> fileList;
    private int status;
    private int reportStatus;
    private String reportReason;
    private String reason;
    private int governmentReply;
    private boolean selfView;
    private boolean editable;
    private boolean ifBlacklist;
    private boolean praise;
    private long praiseNum;
    private long commentsNum;
    private String tongCode;
    private int evaluateStatus;
    private String evalTempRelId;
    private String departmentId;
    private String departmentName;
    private List<EvalResultDTO> evalResultList;
    private List<SnapshotAppendReplyListDTO> appendReplyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public List<FileListDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }

    public int getStatus() {
        return status;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getReportReason() {
        return reportReason;
    }

    public String getReason() {
        return reason;
    }

    public int getGovernmentReply() {
        return governmentReply;
    }

    public boolean isSelfView() {
        return selfView;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isIfBlacklist() {
        return ifBlacklist;
    }

    public boolean isPraise() {
        return praise;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public long getCommentsNum() {
        return commentsNum;
    }

    public String getTongCode() {
        return tongCode;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public String getEvalTempRelId() {
        return evalTempRelId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public List<EvalResultDTO> getEvalResultList() {
        return evalResultList;
    }

    public List<SnapshotAppendReplyListDTO> getAppendReplyList() {
        return appendReplyList;
    }
}
