package com.pelnetro.bigapp.component.accomponentcategory.bean;

import java.io.Serializable;
import com.pelnetro.common.service.ServiceListDTO;

import java.util.ArrayList;

/**
 * A service category with its services.
 */
public class ServiceCategoryDTO implements Serializable {
    private String id;
    private String name;
    private boolean hasNew;
    private ArrayList<ServiceListDTO> serviceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public ArrayList<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }
}
