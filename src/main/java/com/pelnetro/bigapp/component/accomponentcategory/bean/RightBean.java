package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

/**
 * A row of the service list: a category title, or a service under the title of its category. The tag is the
 * category's index.
 */
public class RightBean {
    private String name;
    private String titleName;
    private String tag;
    private boolean isTitle;
    private ServiceListDTO serviceSubset;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public ServiceListDTO getServiceSubset() {
        return serviceSubset;
    }

    public void setServiceSubset(ServiceListDTO serviceSubset) {
        this.serviceSubset = serviceSubset;
    }
}
