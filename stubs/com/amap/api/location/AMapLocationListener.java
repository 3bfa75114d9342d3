/*
 * Stand-in for AMap's location SDK (com.amap.api:location), which needs a device: hears a fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
