/*
 * Stand-in for AMap's search SDK (com.amap.api:search): the typed text to get tips for, and the city.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    /** @param cityLimit true keeps the tips to the query's city */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
