package com.pelnetro.bigapp.component.accomponentcontainernewstab.params;

/**
 * Saves the user's news columns of a position: the column ids in order, comma-separated.
 */
public class SaveSubscriptionParams {
    private String ids;
    private String positionId;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
