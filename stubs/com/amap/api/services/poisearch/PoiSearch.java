/*
 * Stand-in for AMap's search SDK (com.amap.api:search), whose servers can't be had here: searches the places of
 * the stand-in's data (see com.amap.api.services.core.Places). A place matches where its name or address holds the
 * keyword (an empty keyword matches all), it lies in the query's city (where one is given) and within the bound's
 * radius of its centre; the matches are sorted by distance from the centre and paged (page numbers start at 1; 0
 * is the first page too). The answer comes on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        /** @param type the kinds of place; the stand-in's places have none, so it is not used */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject place : Places.all()) {
            if ((place.get("name").getAsString().contains(query.keyword)
                    || place.get("address").getAsString().contains(query.keyword))
                    && place.get("city").getAsString().startsWith(query.city)
                    && (bound == null || distance(place) <= bound.radius)) {
                matches.add(place);
            }
        }
        if (bound != null) {
            matches.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Float.compare(distance(a), distance(b));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int first = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        for (int i = first; i < matches.size() && i < first + query.pageSize; i++) {
            page.add(new PoiItem(matches.get(i)));
        }
        return page;
    }

    private float distance(JsonObject place) {
        return Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), place);
    }
}
