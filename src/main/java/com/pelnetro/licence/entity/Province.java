/*
 * Gson model of a province with its name, city name, area code and child cities, shown in a picker
 * by province name.
 */
package com.pelnetro.licence.entity;

import pickerview.PickerViewData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province implements PickerViewData {
    @Expose
    @SerializedName("provinceName")
    public String provinceName;
    @Expose
    @SerializedName("cityName")
    public String cityName;
    @Expose
    @SerializedName("areaCode")
    public String areaCode;
    /**
     * Read from the childCity key, though the field is named cities.
     */
    @Expose
    @SerializedName("childCity")
    public List<City> cities;

    @Override
    public String getPickerViewText() {
        return provinceName;
    }
}
