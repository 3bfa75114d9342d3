package com.pelnetro.common.map.poi;

/**
 * Hears the answer of a place search or of input tips.
 */
public interface OnPoiSearchListener {
    void onSuccess(PoiSearchResultDTO searchResult);

    void onError();
}
