package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import java.io.Serializable;

/** A top-level topic of the snapshots: a tab of the list and the topic a snapshot is published under. */
public class SnapShotTopicListDTO implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
