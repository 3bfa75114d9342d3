package com.pelnetro.bigapp.component.accomponentitemcommonservice;

/**
 * The request for the home services of a position.
 */
public class CommonServiceParams {
    private String positionId;
    private int pageSize;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
