package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** A leader's approval of an appeal: who, what and when. */
public class SnapshotApprovalRecordListDTO {
    private String userName;
    private String remark;
    private String showTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
