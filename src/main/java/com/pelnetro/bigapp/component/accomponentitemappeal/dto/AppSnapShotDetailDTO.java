package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.innochina.core.entity.dto.ButtonDTO;
import java.util.List;

/** An appeal in full, as its detail screen shows it. */
public class AppSnapShotDetailDTO {
    private String id;
    private String name;
    private String thirdSnapshotNumber;
    private int status;
    private String statusCn;
    private String nickname;
    private String publishTime;
    private String phone;
    private String details;
    private List<FileListDTO> fileList;
    private List<FileListDTO> attachmentList;
    private String address;
    private String addressRemark;
    private List<String> similarIds;
    private boolean selfView;
    private String handleWay;
    private Integer handleWayStatus;
    private boolean showUserInfo;
    private boolean showFlowInfo;
    private ButtonDTO leaderButton;
    private String evalTempRelId;
    private String departmentId;
    private String departmentName;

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

    public String getThirdSnapshotNumber() {
        return thirdSnapshotNumber;
    }

    public void setThirdSnapshotNumber(String thirdSnapshotNumber) {
        this.thirdSnapshotNumber = thirdSnapshotNumber;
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

    public void setStatusCn(String statusCn) {
        this.statusCn = statusCn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public List<FileListDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }

    public List<FileListDTO> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileListDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressRemark() {
        return addressRemark;
    }

    public void setAddressRemark(String addressRemark) {
        this.addressRemark = addressRemark;
    }

    public List<String> getSimilarIds() {
        return similarIds;
    }

    public void setSimilarIds(List<String> similarIds) {
        this.similarIds = similarIds;
    }

    public boolean isSelfView() {
        return selfView;
    }

    public void setSelfView(boolean selfView) {
        this.selfView = selfView;
    }

    public String getHandleWay() {
        return handleWay;
    }

    public void setHandleWay(String handleWay) {
        this.handleWay = handleWay;
    }

    public Integer getHandleWayStatus() {
        return handleWayStatus;
    }

    public void setHandleWayStatus(Integer handleWayStatus) {
        this.handleWayStatus = handleWayStatus;
    }

    public boolean isShowUserInfo() {
        return showUserInfo;
    }

    public void setShowUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    public boolean isShowFlowInfo() {
        return showFlowInfo;
    }

    public void setShowFlowInfo(boolean showFlowInfo) {
        this.showFlowInfo = showFlowInfo;
    }

    public ButtonDTO getLeaderButton() {
        return leaderButton;
    }

    public void setLeaderButton(ButtonDTO leaderButton) {
        this.leaderButton = leaderButton;
    }

    public String getEvalTempRelId() {
        return evalTempRelId;
    }

    public void setEvalTempRelId(String evalTempRelId) {
        this.evalTempRelId = evalTempRelId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
