package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

import java.util.ArrayList;

/**
 * The home services being saved, in their order.
 */
public class ServiceInfo {
    private ArrayList<ServiceListDTO> list;

    public ArrayList<ServiceListDTO> getList() {
        return list;
    }

    public void setList(ArrayList<ServiceListDTO> list) {
        this.list = list;
    }
}
