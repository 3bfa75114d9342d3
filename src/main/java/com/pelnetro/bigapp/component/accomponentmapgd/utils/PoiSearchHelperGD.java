package com.pelnetro.bigapp.component.accomponentmapgd.utils;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德周边搜索: places around a point, nearest first, a page at a time.
 */
public class PoiSearchHelperGD implements PoiSearch.OnPoiSearchListener {
    private final Activity activity;
    private final OnPoiSearchListener listener;
    private PoiQuery query;

    public PoiSearchHelperGD(Activity activity, OnPoiSearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void poiSearch(String key, double latitude, double longitude, int range, int pageNum, int pageSize) {
        query = new PoiQuery(key, latitude, longitude, pageNum);
        PoiSearch.Query searchQuery = new PoiSearch.Query(key, "", "");
        searchQuery.setPageNum(pageNum);
        searchQuery.setPageSize(pageSize);
        PoiSearch poiSearch = new PoiSearch(activity, searchQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), range));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode != 1000 || result == null) {
            listener.onError();
            return;
        }
        List<PoiItemDTO> pois = new ArrayList<>();
        for (PoiItem item : result.getPois()) {
            PoiItemDTO dto = new PoiItemDTO();
            dto.setTitle(item.getTitle());
            dto.setSnippet(item.getSnippet());
            dto.setLatitude(item.getLatLonPoint().getLatitude());
            dto.setLongitude(item.getLatLonPoint().getLongitude());
            dto.setProvinceName(item.getProvinceName());
            dto.setCityName(item.getCityName());
            dto.setAdName(item.getAdName());
            dto.setAdCode(item.getAdCode());
            pois.add(dto);
        }
        listener.onSuccess(new PoiSearchResultDTO(query, pois));
    }
}
