/*
 * Gets a single device location fix from the AMap SDK and hands it to a RouterCallback as a
 * LocationDTO. requestLocation first asks for fine location permission; once it is granted, it
 * builds and starts a one-shot client, and myListener then converts the fix, reports it and
 * destroys the client. A denied permission, a client that has not started, or a failed fix each
 * report code 1 with no data. Both success and failure reports are skipped when callback is null.
 */
package com.pelnetro.bigapp.component.accomponentmapgd.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melverio.router.RouterCallback;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.PermissionUtils;

/**
 * 高德定位
 */
public class GaodeLocationHelper {

    private RouterCallback<LocationDTO> callback;
    private Context context;
    /**
     * Used only for the permission request; the location client itself is built on the application
     * context held in context.
     */
    private Activity activity;
    /**
     * Recreated on every granted request and destroyed by the listener after its single fix.
     */
    private AMapLocationClient mLocationClient;

    public GaodeLocationHelper(Activity activity, RouterCallback<LocationDTO> callback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.callback = callback;
    }

    public void requestLocation() {
        PermissionUtils.requestPermission(activity, PermissionUtils.ACCESS_FINE_LOCATION, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                // Stops and destroys any client left by an earlier grant before it is replaced, so two
                // clients never both report to myListener.
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
                mLocationClient = new AMapLocationClient(context);
                mLocationClient.setLocationListener(myListener);
                // Configures one battery-saving fix that includes an address, takes the latest
                // result, allows the cache, skips active Wi-Fi scanning and uses a 10000 ms (10 s)
                // network timeout.
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

                option.setOnceLocationLatest(true);

                option.setNeedAddress(true);

                option.setWifiActiveScan(false);

                option.setHttpTimeOut(10000);

                option.setOnceLocation(true);

                option.setLocationCacheEnable(true);
                mLocationClient.setLocationOption(option);

                mLocationClient.startLocation();
                onLocationStart();
                // Checked right after startLocation, so a client that has not started reports code
                // 1 at once instead of only through the listener.
                if (!mLocationClient.isStarted()) {
                    //定位失败之后的处理方法
                    onLocationError();
                }
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {
                onLocationError();
            }
        });

    }

    /**
     * 监听
     */
    private AMapLocationListener myListener = new AMapLocationListener() {
        // As a field initializer, this listener exists before requestLocation passes it to
        // setLocationListener. Error code 0 marks a good fix; a null location or any other code
        // counts as a failure.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0) {
                onLocationSuccess(location);
                // The client is stopped and destroyed after the first good fix, matching the
                // one-shot setting.
                mLocationClient.stopLocation();
                mLocationClient.stopAssistantLocation();
                mLocationClient.onDestroy();
            } else {
                if (location != null) {
                    // Error info is logged only when there is a location object to read it from; a
                    // null location goes straight to the error report.
                    Log.e("location", location.getErrorInfo());
                }
                onLocationError();
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        }
    };

    /**
     * Copies the address parts, coordinates, accuracy, altitude, bearing and speed field by field.
     * location must be non-null, which the listener checks before calling.
     */
    private LocationDTO getLocationDTO(AMapLocation location) {
        LocationDTO locationDTO = new LocationDTO();
        locationDTO.setAccuracy(location.getAccuracy());
        locationDTO.setAddress(location.getAddress());
        locationDTO.setAltitude(location.getAltitude());
        locationDTO.setBearing(location.getBearing());
        locationDTO.setCity(location.getCity());
        locationDTO.setCountry(location.getCountry());
        locationDTO.setDistrict(location.getDistrict());
        locationDTO.setLatitude(location.getLatitude());
        locationDTO.setLongitude(location.getLongitude());
        locationDTO.setPoiName(location.getPoiName());
        locationDTO.setProvince(location.getProvince());
        locationDTO.setSpeed(location.getSpeed());
        locationDTO.setStreet(location.getStreet());
        locationDTO.setStreetNum(location.getStreetNum());
        return locationDTO;
    }

    /**
     * 定位开始之前的处理
     */
    private void onLocationStart() {

    }

    /**
     * 定位成功之后的监听
     */
    private void onLocationSuccess(AMapLocation location) {
        // With a null callback the fix is still taken but dropped; the DTO is built only when
        // there is a callback to receive it.
        if (callback != null) {
            LocationDTO locationDTO = getLocationDTO(location);
            RouterCallback.Result<LocationDTO> result = new RouterCallback.Result<>(0, null, locationDTO);
            callback.callback(result);
        }
    }

    /**
     * 定位失败之后的处理
     */
    private void onLocationError() {
        if (callback != null) {
            RouterCallback.Result<LocationDTO> result = new RouterCallback.Result<>(1, null, null);
            callback.callback(result);
        }
    }
}
