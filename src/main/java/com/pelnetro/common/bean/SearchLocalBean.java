package com.pelnetro.common.bean;

import java.io.Serializable;

/** A place search that a page asks for: its keyword, or the point around which to search. */
public class SearchLocalBean implements Serializable {
    private String keyName;
    private double latitude;
    private double longitude;
    private int requestCode;

    public SearchLocalBean() {
    }

    public SearchLocalBean(String keyName, double latitude, double longitude, int requestCode) {
        this.keyName = keyName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.requestCode = requestCode;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
