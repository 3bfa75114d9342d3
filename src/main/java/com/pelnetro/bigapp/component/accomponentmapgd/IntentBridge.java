/*
 * Declares the routed entry points of the map component. Every method is tagged with RouterUri
 * "method" and names ImplementMethod as its implementation class, whose methods share these names
 * and parameter order. RouterParam gives the key under which each argument is passed; the callback
 * parameter has no key.
 */
package com.pelnetro.bigapp.component.accomponentmapgd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("componentConfig")String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void locationData(@RouterParam("context") Context context, RouterCallback<LocationDTO> callback);

    /**
     * The keys "name" and "address" occupy the positions that ImplementMethod.startMap names
     * markName and markAddress.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMap(@RouterParam("context") Context context, RouterCallback<View> callback, @RouterParam("latitude")double latitude, @RouterParam("longitude")double longitude, @RouterParam("name")String name,  @RouterParam("address")String address);

    /**
     * The search text travels under "key". The last three ints sit in the positions that
     * ImplementMethod.poiSearch names range, type and tag.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void poiSearch(@RouterParam("context") Context context, RouterCallback<PoiSearchResultDTO> callback, @RouterParam("key")String address, @RouterParam("latitude") double latitude, @RouterParam("longitude")double longitude, @RouterParam("range") int range, @RouterParam("pageNum") int pageNum, @RouterParam("pageSize")int pageSize);

    /**
     * Input tips also use "key" for the search text, with the city string under "cityName".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void inputTipQuery(@RouterParam("context") Context context, RouterCallback<PoiSearchResultDTO> callback, @RouterParam("key")String address, @RouterParam("cityName")String cityName);

    /**
     * 获取轨迹fragment
     *
     * @param context
     * @param callback
     * @param vTag
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getTrailView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String vTag);

    /**
     * 页面视图
     * @param context
     * @param callback
     * @param vTag
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String vTag);

    /**
     * Selects the trail view by the "id" key, the same key getTrailView uses; the trail list
     * arrives as one string under "mTrailListStr".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void setTrailData(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String vTag, @RouterParam("mTrailListStr")String mTrailListStr);

    /**
     * Also selects the view by "id"; the implementation returns nothing through the callback.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void trailBackCurrentLoaction(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String vTag);
}
