/*
 * Carries out the map component's routed calls: device location, opening a map screen, place
 * search, input tips and a trail fragment. Each asynchronous call wraps the caller's
 * RouterCallback in a listener and reports a Result with code 0 and a payload on success, or code
 * 1 and no payload on failure. The trail calls look up a TrailGDFragment through ModuleManager by
 * the caller's vTag, so they act on the same view only when given the same tag. locationData,
 * poiSearch and inputTipQuery cast the Context to Activity, so they need an Activity.
 */
package com.pelnetro.bigapp.component.accomponentmapgd;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentmapgd.activity.GDMapActivity;
import com.pelnetro.bigapp.component.accomponentmapgd.fragment.TrailGDFragment;
import com.pelnetro.bigapp.component.accomponentmapgd.utils.GaodeLocationHelper;
import com.pelnetro.bigapp.component.accomponentmapgd.utils.InputTipsQueryGD;
import com.pelnetro.bigapp.component.accomponentmapgd.utils.PoiSearchHelperGD;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod {

    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {

    }

    /**
     * The result arrives later through the helper, which first asks for location permission. The
     * cast throws ClassCastException if context is not an Activity.
     */
    public void locationData(Context context, final RouterCallback<LocationDTO> callback) {
        new GaodeLocationHelper((Activity) context, callback).requestLocation();
    }

    /**
     * Opens GDMapActivity with the given coordinates and passes markName and markAddress along to
     * it; nothing is reported back here.
     */
    public void startMap(Context context, RouterCallback<LocationDTO> callback, double latitude, double longitude, String markName, String markAddress) {
        GDMapActivity.startAction(context, latitude, longitude, markName, markAddress);
    }

    /**
     * Builds the search helper with a listener that maps its outcome to code 0 with searchResult,
     * or to code 1 with neither message nor data, and then starts the search.
     */
    public void poiSearch(Context context, final RouterCallback<PoiSearchResultDTO> callback, String address, double latitude, double longitude, int range, int type, int tag) {
        new PoiSearchHelperGD((Activity) context, new OnPoiSearchListener() {
            @Override
            public void onSuccess(PoiSearchResultDTO searchResult) {
                // If the callback throws while handling the success result, the exception is logged
                // and the callback is not invoked again.
                try {
                    RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(0, null, searchResult);
                    callback.callback(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Unlike onSuccess, this branch does not catch exceptions, so an exception thrown
                // by the callback here propagates into whatever invoked onError.
                RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(1, null, null);
                callback.callback(result);
            }
        }).poiSearch(address, latitude, longitude, range, type, tag);

    }

    /**
     * Follows the same pattern as poiSearch, but asks for input suggestions for address together
     * with cityStr.
     */
    public void inputTipQuery(Context context, final RouterCallback<PoiSearchResultDTO> callback, String address, String cityStr) {
        new InputTipsQueryGD((Activity) context, new OnPoiSearchListener() {
            @Override
            public void onSuccess(PoiSearchResultDTO searchResult) {
                try {
                    RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(0, null, searchResult);
                    callback.callback(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(1, null, null);
                callback.callback(result);
            }
        }).inputTipsQuery(address, cityStr);
    }

    /**
     * 获取轨迹view
     *
     * @param context
     */
    public void getTrailView(Context context, RouterCallback<Fragment> callback, String vTag) {
        // Assigned on exactly one of the two branches, so the callback below runs once whether the
        // lookup succeeds or throws.
        RouterCallback.Result<Fragment> result;
        try {
            Fragment trailGDFragment = ModuleManager.getModule(vTag, TrailGDFragment.class);
            result = new RouterCallback.Result<>(0, null, trailGDFragment);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup is reported as code 1 carrying the exception's message rather than
            // being rethrown.
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }

        callback.callback(result);
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String vTag) {

    }

    /**
     * 设置轨迹数据
     *
     * @param context
     * @param callback
     * @param vTag
     * @param mTrailListStr
     */
    public void setTrailData(Context context, RouterCallback<Fragment> callback, String vTag, String mTrailListStr) {

        // Has no try/catch and no callback, so a failed lookup throws straight back to the caller;
        // mTrailListStr is handed to the fragment as a single string.
        ModuleManager.getModule(vTag, TrailGDFragment.class).setTrailList(mTrailListStr);

    }

    /**
     * 轨迹视图返回当前位置
     *
     * @param context
     * @param callback
     * @param vTag
     */
    public void trailBackCurrentLoaction(Context context, RouterCallback<Fragment> callback, String vTag) {

        // Uses the same vTag lookup as setTrailData and asks that fragment to move back to the
        // current position; no result is sent through callback.
        ModuleManager.getModule(vTag, TrailGDFragment.class).backCurrentLocation();

    }
}
