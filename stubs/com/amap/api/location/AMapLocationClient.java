/*
 * Stand-in for AMap's location SDK (com.amap.api:location), which needs a device and AMap's servers. The device's
 * position is a setting: the system property "amap.location" ("latitude,longitude", by default a point at the
 * airport zone of Zhengzhou); an empty setting means the device has no fix. The address is that of the nearest
 * place the stand-in knows (see com.amap.api.services.core.Places). The fix is told on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    public static final String DEFAULT_LOCATION = "34.5263,113.8410";
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    private static AMapLocation locate() {
        String setting = System.getProperty("amap.location", DEFAULT_LOCATION).trim();
        if (setting.isEmpty()) {
            return new AMapLocation(12, "no fix: location is off");
        }
        String[] point = setting.split(",");
        double latitude = Double.parseDouble(point[0].trim());
        double longitude = Double.parseDouble(point[1].trim());
        return new AMapLocation(latitude, longitude, Places.nearest(latitude, longitude));
    }

    public void stopLocation() {
        started = false;
    }

    public void stopAssistantLocation() {
    }

    public void onDestroy() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
