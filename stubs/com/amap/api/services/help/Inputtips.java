/*
 * Stand-in for AMap's search SDK (com.amap.api:search), whose servers can't be had here: tips for typed text from
 * the places of the stand-in's data (see com.amap.api.services.core.Places), those whose name holds the text, in
 * the query's city where the query keeps to it. Empty text has no tips. The answer comes on the main thread with
 * code 1000.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (JsonObject place : Places.all()) {
            if (!query.keyword.isEmpty() && place.get("name").getAsString().contains(query.keyword)
                    && (!query.cityLimit || place.get("city").getAsString().startsWith(query.city))) {
                tips.add(new Tip(place));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
