package com.pelnetro.common.service.tips;

/**
 * A reminder that the server gives for one service of a component instance.
 */
public class RedPointComponentDTO {
    private String instanceId;
    private String serviceId;
    private int remindType;
    private String remindPicId;
    private String remindContent;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRemindPicId() {
        return remindPicId;
    }

    public void setRemindPicId(String remindPicId) {
        this.remindPicId = remindPicId;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }
}
