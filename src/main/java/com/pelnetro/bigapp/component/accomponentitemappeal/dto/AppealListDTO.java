package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import com.pelnetro.common.detail.FileListDTO;
import java.util.List;

/** A row of an appeal list. */
public class AppealListDTO {
    private String id;
    private String name;
    private String details;
    private String thirdSnapshotNumber;
    private String publishTime;
    private String poiName;
    private String address;
    private List<FileListDTO> fileList;
    private List<String> handleDepts;
    private int showStatus;
    private String showStatusCn;
    private int approvalStatus;
    private String approvalStatusCn;
    private int presentStatus;
    private String presentStatusCn;
    private int mayorPresentStatus;
    private String mayorPresentStatusCn;
    private int mayorApprovalStatus;
    private String mayorApprovalStatusCn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getThirdSnapshotNumber() {
        return thirdSnapshotNumber;
    }

    public void setThirdSnapshotNumber(String thirdSnapshotNumber) {
        this.thirdSnapshotNumber = thirdSnapshotNumber;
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

    public List<FileListDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }

    public List<String> getHandleDepts() {
        return handleDepts;
    }

    public void setHandleDepts(List<String> handleDepts) {
        this.handleDepts = handleDepts;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getShowStatusCn() {
        return showStatusCn;
    }

    public void setShowStatusCn(String showStatusCn) {
        this.showStatusCn = showStatusCn;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovalStatusCn() {
        return approvalStatusCn;
    }

    public void setApprovalStatusCn(String approvalStatusCn) {
        this.approvalStatusCn = approvalStatusCn;
    }

    public int getPresentStatus() {
        return presentStatus;
    }

    public void setPresentStatus(int presentStatus) {
        this.presentStatus = presentStatus;
    }

    public String getPresentStatusCn() {
        return presentStatusCn;
    }

    public void setPresentStatusCn(String presentStatusCn) {
        this.presentStatusCn = presentStatusCn;
    }

    public int getMayorPresentStatus() {
        return mayorPresentStatus;
    }

    public void setMayorPresentStatus(int mayorPresentStatus) {
        this.mayorPresentStatus = mayorPresentStatus;
    }

    public String getMayorPresentStatusCn() {
        return mayorPresentStatusCn;
    }

    public void setMayorPresentStatusCn(String mayorPresentStatusCn) {
        this.mayorPresentStatusCn = mayorPresentStatusCn;
    }

    public int getMayorApprovalStatus() {
        return mayorApprovalStatus;
    }

    public void setMayorApprovalStatus(int mayorApprovalStatus) {
        this.mayorApprovalStatus = mayorApprovalStatus;
    }

    public String getMayorApprovalStatusCn() {
        return mayorApprovalStatusCn;
    }

    public void setMayorApprovalStatusCn(String mayorApprovalStatusCn) {
        this.mayorApprovalStatusCn = mayorApprovalStatusCn;
    }
}
