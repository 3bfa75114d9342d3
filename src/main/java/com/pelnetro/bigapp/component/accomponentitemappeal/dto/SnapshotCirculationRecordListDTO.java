package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** A step of an appeal's flow: the department, what it did and when. */
public class SnapshotCirculationRecordListDTO {
    private String deptName;
    private String remark;
    private String showTime;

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
}
