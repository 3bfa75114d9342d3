package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** A department's look at an appeal: which, what and when, and its deadline. */
public class SnapshotPresentRecordListDTO {
    private String deptName;
    private String remark;
    private String showTime;
    private String approvalDeadlineStr;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getApprovalDeadlineStr() {
        return approvalDeadlineStr;
    }

    public void setApprovalDeadlineStr(String approvalDeadlineStr) {
        this.approvalDeadlineStr = approvalDeadlineStr;
    }
}
