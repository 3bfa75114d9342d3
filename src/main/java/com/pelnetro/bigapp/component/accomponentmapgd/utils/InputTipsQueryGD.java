package com.pelnetro.bigapp.component.accomponentmapgd.utils;

import android.app.Activity;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德输入提示: the places of a city whose names hold the typed text.
 */
public class InputTipsQueryGD implements Inputtips.InputtipsListener {
    private final Activity activity;
    private final OnPoiSearchListener listener;
    private PoiQuery query;

    public InputTipsQueryGD(Activity activity, OnPoiSearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void inputTipsQuery(String key, String cityName) {
        query = new PoiQuery(key, 0, 0, 1);
        InputtipsQuery tipsQuery = new InputtipsQuery(key, cityName);
        tipsQuery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(activity, tipsQuery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        if (rCode != 1000 || tips == null) {
            listener.onError();
            return;
        }
        List<PoiItemDTO> pois = new ArrayList<>();
        for (Tip tip : tips) {
            if (tip.getPoint() == null) {
                continue;
            }
            PoiItemDTO dto = new PoiItemDTO();
            dto.setTitle(tip.getName());
            dto.setSnippet(tip.getAddress());
            dto.setLatitude(tip.getPoint().getLatitude());
            dto.setLongitude(tip.getPoint().getLongitude());
            dto.setAdName(tip.getDistrict());
            dto.setAdCode(tip.getAdcode());
            pois.add(dto);
        }
        listener.onSuccess(new PoiSearchResultDTO(query, pois));
    }
}
