package com.pelnetro.bigapp.component.accomponentitemsnapshot.dao;

import java.io.Serializable;

/**
 * A snapshot kept on the device while it is being published (status 21) or after publishing failed (status 22):
 * its parameters as JSON, under the local id of the snapshot.
 */
public class DraftBean implements Serializable {
    private String id;
    private int type;
    private int status;
    private String content;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
