package com.pelnetro.common.map.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.StringUtil;

/**
 * Locates the device through the configured map component ({@code <mapSdkId>://method/locationData}) and tells
 * the listener. A fix younger than the expire time is handed out again without locating anew.
 */
public class LocationHelper {
    private static LocationDTO lastLocation;
    private static long lastLocationTime;

    private final Activity activity;
    private final OnLocationListener listener;
    private long expireTime;

    public interface OnLocationListener {
        void onStart();

        void onSuccess(LocationDTO locationDTO);

        void onError();
    }

    public LocationHelper(Activity activity, OnLocationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** @param expireTime how long, in ms, a fix already had stays good enough */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void requestLocation() {
        listener.onStart();
        if (lastLocation != null && System.currentTimeMillis() - lastLocationTime < expireTime) {
            listener.onSuccess(lastLocation);
            return;
        }
        String mapId = StaticApplication.getCurMapSdkId();
        if (StringUtil.isEmpty(mapId)) {
            listener.onError();
            return;
        }
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(mapId + "://method/locationData"),
                new RouterCallback<LocationDTO>() {
                    @Override
                    public void callback(Result<LocationDTO> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            lastLocation = result.getData();
                            lastLocationTime = System.currentTimeMillis();
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onError();
                        }
                    }
                });
    }

    /** @return whether the device's location (satellite or network) is switched on */
    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
