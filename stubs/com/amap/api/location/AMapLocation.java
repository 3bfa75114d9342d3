/*
 * Stand-in for AMap's location SDK (com.amap.api:location), which needs a device: a fix, or the reason there is
 * none (error code other than 0).
 */
package com.amap.api.location;

import com.google.gson.JsonObject;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final JsonObject place;

    /** A fix at the point, with the address of the place given. */
    AMapLocation(double latitude, double longitude, JsonObject place) {
        this.errorCode = 0;
        this.errorInfo = "success";
        this.latitude = latitude;
        this.longitude = longitude;
        this.place = place;
    }

    /** No fix. */
    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = 0;
        this.longitude = 0;
        this.place = new JsonObject();
    }

    private String part(String key) {
        return place.has(key) ? place.get(key).getAsString() : "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return errorCode == 0 ? 30f : 0f;
    }

    public double getAltitude() {
        return 0;
    }

    public float getBearing() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public String getCountry() {
        return errorCode == 0 ? "中国" : "";
    }

    public String getProvince() {
        return part("province");
    }

    public String getCity() {
        return part("city");
    }

    public String getDistrict() {
        return part("district");
    }

    public String getStreet() {
        return part("address");
    }

    public String getStreetNum() {
        return "";
    }

    public String getPoiName() {
        return part("name");
    }

    public String getAddress() {
        return part("province") + part("city") + part("district") + part("address");
    }
}
