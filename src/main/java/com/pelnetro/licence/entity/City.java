package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import pickerview.PickerViewData;

/**
 * A city of a Province, as the city picker lists it.
 */
public class City implements PickerViewData {
    @Expose
    public String cityName;
    @Expose
    public String areaCode;

    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
