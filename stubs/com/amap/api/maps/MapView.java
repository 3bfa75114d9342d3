/*
 * Stand-in for AMap's map SDK (com.amap.api:3dmap), which needs Android native libraries: a plain view with the
 * map that holds the markers and the line the app puts on it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public AMap getMap() {
        return map;
    }
}
