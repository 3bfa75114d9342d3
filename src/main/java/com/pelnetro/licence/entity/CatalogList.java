/*
 * Gson model of a catalog response: a secondary city name, a list of city codes with name, area
 * code and sort value, and a list of grant units, each field mapped by its JSON key.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogList {

    @Expose
    @SerializedName("secondaryCity")
    public String secondaryCity;

    @Expose
    @SerializedName("cityCodes")
    public List<CityCode> cityCodes;

    @Expose
    @SerializedName("catalogList")
    public List<GrantUnitEntity> catalogList;

    public class CityCode{

        @Expose
        @SerializedName("cityName")
        public String cityName;

        @Expose
        @SerializedName("areaCode")
        public String areaCode;

        @Expose
        @SerializedName("sortValue")
        public String sortValue;
    }

}
