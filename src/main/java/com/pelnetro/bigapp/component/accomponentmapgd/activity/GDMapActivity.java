package com.pelnetro.bigapp.component.accomponentmapgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.pelnetro.bigapp.component.accomponentmapgd.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 地图页: a map with the given place marked, and its name and address below.
 */
public class GDMapActivity extends CommonActivity {
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_NAME = "name";
    private static final String KEY_ADDRESS = "address";
    private MapView mapView;

    public static void startAction(Context context, double latitude, double longitude, String name, String address) {
        Intent intent = new Intent(context, GDMapActivity.class);
        intent.putExtra(KEY_LATITUDE, latitude);
        intent.putExtra(KEY_LONGITUDE, longitude);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ADDRESS, address);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_map);
        setCenterTitle(R.string.gd_map_title);
        Intent intent = getIntent();
        String name = intent.getStringExtra(KEY_NAME);
        String address = intent.getStringExtra(KEY_ADDRESS);
        ((TextView) findViewById(R.id.gd_map_name)).setText(name);
        ((TextView) findViewById(R.id.gd_map_address)).setText(address);
        mapView = findViewById(R.id.gd_map_view);
        mapView.onCreate(savedInstanceState);
        mapView.getMap().addMarker(new MarkerOptions()
                .position(new LatLng(intent.getDoubleExtra(KEY_LATITUDE, 0), intent.getDoubleExtra(KEY_LONGITUDE, 0)))
                .title(name).snippet(address));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
