package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import java.io.Serializable;

/** A reply a department appended to a snapshot, which its author may evaluate. */
public class SnapshotAppendReplyListDTO implements Serializable {
    private String id;
    private String evalTempId;
    private String departmentId;
    private String departmentName;
    private String itemObjectName;
    private String createTimeStr;
    private String deptName;
    private String remark;
    private int hasEvaluated;

    public String getId() {
        return id;
    }

    public String getEvalTempId() {
        return evalTempId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getItemObjectName() {
        return itemObjectName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRemark() {
        return remark;
    }

    public void setHasEvaluated(int hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }

    /** The evaluate button shows while the reply has an evaluation template and is not evaluated yet. */
    public boolean isShowEvaluationBtn() {
        return hasEvaluated != 1 && evalTempId != null && !evalTempId.isEmpty();
    }
}
