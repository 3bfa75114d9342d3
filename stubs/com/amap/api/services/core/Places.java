/*
 * Part of the stand-in for AMap's search and location SDKs (their servers and the device can't be had here): the
 * places they know, read from a data file (system property "amap.places", by default stubs/com/amap/places.json),
 * each with "name", "address", "latitude", "longitude", "province", "city", "district" and "adCode".
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static List<JsonObject> places;

    private Places() {
    }

    public static synchronized List<JsonObject> all() {
        if (places == null) {
            places = new ArrayList<>();
            String file = System.getProperty("amap.places", "stubs/com/amap/places.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                for (JsonElement place : JsonParser.parseReader(reader).getAsJsonArray()) {
                    places.add(place.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException("no place data " + file, e);
            }
        }
        return places;
    }

    /** @return the distance in metres from the point to the place */
    public static float distance(double latitude, double longitude, JsonObject place) {
        return AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()));
    }

    /** @return the place nearest to the point */
    public static JsonObject nearest(double latitude, double longitude) {
        JsonObject nearest = null;
        for (JsonObject place : all()) {
            if (nearest == null || distance(latitude, longitude, place) < distance(latitude, longitude, nearest)) {
                nearest = place;
            }
        }
        return nearest;
    }
}
