/*
 * Stand-in for AMap's search SDK (com.amap.api:search): a place found, made from a place of the stand-in's data.
 */
package com.amap.api.services.core;

import com.google.gson.JsonObject;

public class PoiItem {
    private final JsonObject place;

    public PoiItem(JsonObject place) {
        this.place = place;
    }

    public String getTitle() {
        return place.get("name").getAsString();
    }

    public String getSnippet() {
        return place.get("address").getAsString();
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    public String getProvinceName() {
        return place.get("province").getAsString();
    }

    public String getCityName() {
        return place.get("city").getAsString();
    }

    public String getAdName() {
        return place.get("district").getAsString();
    }

    public String getAdCode() {
        return place.get("adCode").getAsString();
    }
}
