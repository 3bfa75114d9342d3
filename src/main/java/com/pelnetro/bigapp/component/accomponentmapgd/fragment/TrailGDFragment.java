package com.pelnetro.bigapp.component.accomponentmapgd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.JsonElement;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentmapgd.R;
import com.pelnetro.bigapp.component.accomponentmapgd.utils.GaodeLocationHelper;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹视图: a map with a trail, the JSON array of points ({"latitude", "longitude"}) handed in by setTrailList, and
 * the current place where it is asked for.
 */
public class TrailGDFragment extends Fragment {
    private MapView mapView;
    private String trailListStr;
    private Polyline trailPolyline;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trail_gd, container, false);
        mapView = view.findViewById(R.id.trail_map_view);
        mapView.onCreate(savedInstanceState);
        showTrail();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        mapView = null;
        trailPolyline = null;
        super.onDestroyView();
    }

    public void setTrailList(String trailListStr) {
        this.trailListStr = trailListStr;
        showTrail();
    }

    private void showTrail() {
        if (mapView == null || trailListStr == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (JsonElement point : GsonUtil.getJsonArray(trailListStr)) {
            points.add(new LatLng(point.getAsJsonObject().get("latitude").getAsDouble(),
                    point.getAsJsonObject().get("longitude").getAsDouble()));
        }
        if (trailPolyline != null) {
            trailPolyline.remove();
        }
        trailPolyline = mapView.getMap().addPolyline(new PolylineOptions().addAll(points));
    }

    /** Marks the place the device is at now. */
    public void backCurrentLocation() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new GaodeLocationHelper(activity, new RouterCallback<LocationDTO>() {
            @Override
            public void callback(Result<LocationDTO> result) {
                if (result.getData() != null && mapView != null) {
                    mapView.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(result.getData().getLatitude(), result.getData().getLongitude()))
                            .title(result.getData().getPoiName()));
                }
            }
        }).requestLocation();
    }
}
