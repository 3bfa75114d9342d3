package com.pelnetro.common.map.poi;

/**
 * The query a page of places answers: keyword, centre point and page. Page numbers start at 1; 0 asks for the
 * first page too.
 */
public class PoiQuery {
    private String key;
    private double latitude;
    private double longitude;
    private int pageNum;

    public PoiQuery(String key, double latitude, double longitude, int pageNum) {
        this.key = key;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pageNum = pageNum;
    }

    public String getKey() {
        return key;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean isFirstPage() {
        return pageNum <= 1;
    }
}
