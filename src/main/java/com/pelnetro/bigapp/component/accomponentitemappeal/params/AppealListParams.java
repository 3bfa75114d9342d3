package com.pelnetro.bigapp.component.accomponentitemappeal.params;

/** The query of an appeal list: its topic, appeal type and shown status. */
public class AppealListParams {
    private String topicId;
    private int snapShotType;
    private int showStatus;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getSnapShotType() {
        return snapShotType;
    }

    public void setSnapShotType(int snapShotType) {
        this.snapShotType = snapShotType;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
