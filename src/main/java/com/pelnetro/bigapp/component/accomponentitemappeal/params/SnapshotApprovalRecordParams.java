package com.pelnetro.bigapp.component.accomponentitemappeal.params;

/** A leader's approval of an appeal, and whether it is made public. */
public class SnapshotApprovalRecordParams {
    private String snapshotId;
    private String remark;
    private boolean open;

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
