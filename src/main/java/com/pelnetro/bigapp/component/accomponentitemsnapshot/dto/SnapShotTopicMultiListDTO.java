package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import java.util.List;

/** A topic with its sub-topics, for the linked topic picker. */
public class SnapShotTopicMultiListDTO {
    private String id;
    private String name;
    private List<SnapShotTopicMultiListDTO> childenList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SnapShotTopicMultiListDTO> getChildenList() {
        return childenList;
    }

    public void setChildenList(List<SnapShotTopicMultiListDTO> childenList) {
        this.childenList = childenList;
    }
}
