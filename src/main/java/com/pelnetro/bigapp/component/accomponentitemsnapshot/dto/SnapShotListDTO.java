package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import com.pelnetro.common.detail.FileListDTO;
import java.util.List;

/** A row of the snapshot lists (also made from a local draft). */
public class SnapShotListDTO {
    private String id;
    private String userId;
    private String topicName;
    private String details;
    private String publishTime;
    private String poiName;
    private String address;
    private long commentNum;
    private long praiseNum;
    private boolean praise;
    private int status;
    private String statusCn;
    private List<FileListDTO> fileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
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

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public boolean isPraise() {
        return praise;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public List<FileListDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }
}
