/*
 * Stand-in for AMap's map SDK (com.amap.api:3dmap): a line the map holds.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Takes the line off the map: it shows no points. */
    public void remove() {
        points.clear();
    }
}
