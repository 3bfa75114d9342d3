package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Route planning between two points, handed to the map app that the phone holds (AMap, else Baidu Map). */
public class PlanningRouteUtils {
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean checkNavigationSoftwareExists(Context context) {
        return SystemUtils.checkPackInfo(context, AMAP_PACKAGE) || SystemUtils.checkPackInfo(context, BAIDU_PACKAGE);
    }

    public static void openThirdNavi(Activity activity, String startLat, String startLng, String endLat,
                                     String endLng) {
        if (SystemUtils.checkPackInfo(activity, AMAP_PACKAGE)) {
            start(activity, AMAP_PACKAGE, "amapuri://route/plan/?slat=" + startLat + "&slon=" + startLng
                    + "&dlat=" + endLat + "&dlon=" + endLng + "&dev=0&t=0");
        } else if (SystemUtils.checkPackInfo(activity, BAIDU_PACKAGE)) {
            start(activity, BAIDU_PACKAGE, "baidumap://map/direction?origin=" + startLat + "," + startLng
                    + "&destination=" + endLat + "," + endLng + "&coord_type=gcj02&mode=driving");
        } else {
            Toast.makeText(activity, "请先安装高德地图或百度地图", Toast.LENGTH_SHORT).show();
        }
    }

    static void start(Activity activity, String mapPackage, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(mapPackage);
        activity.startActivity(intent);
    }
}
