package com.pelnetro.bigapp.component.accomponentcontainernewstab.dto;

/**
 * Options of a news tab: whether the user may manage the columns, and the position of the columns.
 */
public class NewsOptionsDTO {
    private boolean columnManage;
    private String positionId;

    public boolean isColumnManage() {
        return columnManage;
    }

    public void setColumnManage(boolean columnManage) {
        this.columnManage = columnManage;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
