package com.pelnetro.bigapp.component.accomponentcontainernewstab.dto;

/**
 * The configuration of a news tab instance from the page design.
 */
public class NewsConfigDTO {
    private String instanceId;
    private NewsOptionsDTO options;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public NewsOptionsDTO getOptions() {
        return options;
    }

    public void setOptions(NewsOptionsDTO options) {
        this.options = options;
    }
}
