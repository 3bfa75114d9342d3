package com.pelnetro.common.utils;

import android.app.Activity;
import android.widget.Toast;

/** Navigation to a point, handed to the map app that the phone holds (AMap, else Baidu Map). */
public class NavigationUtils {

    public static void openThirdNavi(Activity activity, String startLat, String startLng, String endLat,
                                     String endLng) {
        if (SystemUtils.checkPackInfo(activity, PlanningRouteUtils.AMAP_PACKAGE)) {
            PlanningRouteUtils.start(activity, PlanningRouteUtils.AMAP_PACKAGE, "androidamap://navi?sourceApplication="
                    + activity.getPackageName() + "&lat=" + endLat + "&lon=" + endLng + "&dev=0&style=2");
        } else if (SystemUtils.checkPackInfo(activity, PlanningRouteUtils.BAIDU_PACKAGE)) {
            PlanningRouteUtils.start(activity, PlanningRouteUtils.BAIDU_PACKAGE, "baidumap://map/navi?location="
                    + endLat + "," + endLng + "&coord_type=gcj02");
        } else {
            Toast.makeText(activity, "请先安装高德地图或百度地图", Toast.LENGTH_SHORT).show();
        }
    }
}
