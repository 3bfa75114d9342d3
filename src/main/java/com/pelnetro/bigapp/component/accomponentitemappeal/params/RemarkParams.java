package com.pelnetro.bigapp.component.accomponentitemappeal.params;

/** A remark on an appeal. */
public class RemarkParams {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
