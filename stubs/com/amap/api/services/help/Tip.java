/*
 * Stand-in for AMap's search SDK (com.amap.api:search): a tip for typed text, made from a place of the stand-in's
 * data.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonObject;

public class Tip {
    private final JsonObject place;

    Tip(JsonObject place) {
        this.place = place;
    }

    public String getName() {
        return place.get("name").getAsString();
    }

    public String getAddress() {
        return place.get("address").getAsString();
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    /** @return province, city and district, run together */
    public String getDistrict() {
        return place.get("province").getAsString() + place.get("city").getAsString()
                + place.get("district").getAsString();
    }

    public String getAdcode() {
        return place.get("adCode").getAsString();
    }
}
