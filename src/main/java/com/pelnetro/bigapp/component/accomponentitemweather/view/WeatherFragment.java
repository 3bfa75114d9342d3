/*
 * Weather tile that looks up the current city and shows its temperature and icon. onCreateView
 * picks a layout from the saved mode, registers a reconnect receiver and calls initData. After a
 * two-second delay initData runs LocationHelper, whose callbacks call reqCUPOrAlipayMethod and
 * publish the result on the "ItemWeatherLocFinish" subject. reqCUPOrAlipayMethod stores the
 * requested city in mCity and fills the tile from the response, and tapping the tile opens
 * WeatherDetailActivity with mCity. onDestroyView unregisters the receiver and clears the
 * handler's pending runs.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.HashMap;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class WeatherFragment extends Fragment {

    /**
     * Default place name; it is also used whenever the requested city is empty, and the click
     * handler passes mCity to the detail screen.
     */
    private String mCity = "泉州市";


    private ImageView weatherIV;
    private TextView weatherTV;
    private TextView weather_status;
    /**
     * Read from preferences in onCreateView: 1 selects the alternate layout that also shows a
     * status text, and any other value selects the default layout.
     */
    private int mode;
    /**
     * Created in initData and reused afterwards, so onDestroyView can clear every pending location
     * run.
     */
    private Handler locationHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        View view=null;
        if (mode == 1){
            view = inflater.inflate(R.layout.aava_older, null);
        }else {
            view = inflater.inflate(R.layout.aava, null);
        }
        weatherIV = view.findViewById(R.id.weather_iv);
        weatherTV = view.findViewById(R.id.weather_tv);
        // weather_status is looked up only in mode 1 and is later written only under the same
        // check.
        if (mode == 1){
            weather_status = view.findViewById(R.id.weather_status);
        }
        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // register with one unregister.
        getActivity().registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        initData();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherDetailActivity.startAction(getActivity(), mCity);
            }
        });
        return view;
    }


    private void initData() {
        if (locationHandler == null) {
            locationHandler = new Handler();
        }
        // The location request starts 2000 ms later; each call, including each reconnect
        // broadcast, posts another run.
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocationHelper locationHelper = new LocationHelper(getActivity(), new LocationHelper.OnLocationListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LocationDTO locationDTO) {
                        // A null location skips the weather request, but success is still
                        // published below.
                        if (locationDTO!=null){
                            reqCUPOrAlipayMethod(locationDTO.getCity());
                        }
                        // Subscribers receive code 0 with "true" and the location serialized as
                        // JSON.
                        SubjectTable.getInstance().getSubject("ACComponentItemWeather", "ItemWeatherLocFinish").notify(new RouterCallback.Result(0, "true", GsonUtil.getJsonStr(locationDTO)));
                    }

                    @Override
                    public void onError() {
                        // An empty city makes reqCUPOrAlipayMethod use the default place, so the
                        // tile still loads; subscribers get "false" and an empty payload.
                        reqCUPOrAlipayMethod("");
                        SubjectTable.getInstance().getSubject("ACComponentItemWeather", "ItemWeatherLocFinish").notify(new RouterCallback.Result(0, "false", ""));
                    }
                });
                locationHelper.requestLocation();
            }
        }, 2000);

    }

    /**
     * 请求天气服务
     *
     * @param city
     */
    public void reqCUPOrAlipayMethod(String city) {
        // mCity records the requested city, or the default when it is empty, so a tap opens the
        // same place that was requested.
        mCity = city;
        HashMap<String, Object> map = new HashMap<>();
        if (StringUtil.isEmpty(city)) {
            mCity = "泉州市";
        }
        map.put("location", mCity);
        // The body is the JSON of map, e.g. {"location": city}, posted without cache to the
        // reqAlipay URL with its host reset to the service URL.
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(
                getActivity(),
                UrlParam.reqAlipay.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(map).toString(), new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // An empty response string leaves the tile unchanged.
                        if (!TextUtils.isEmpty(response.getResponseString())) {
                            try {
                                NowWeatherResultDTo weatherDTO = GsonUtil.jsonToBean(
                                        response.getResponseString(),
                                        NowWeatherResultDTo.class);
                                // Views update only when both the DTO and its now part parsed; any
                                // exception during parsing or display is caught and ignored.
                                if (weatherDTO != null && weatherDTO.getNow() != null) {
                                    UniversalImageLoaderUtils.displayImage(weatherDTO.getNow().getPicUrl(),weatherIV, R.drawable.icon_weather_icon_1);
                                    // The temperature gets ℃ appended, e.g. 12 shows as "12℃".
                                    weatherTV.setText(weatherDTO.getNow().getTemperature()+"℃");
                                    if (mode == 1){
                                        weather_status.setText(weatherDTO.getNow().getText());
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    private BroadcastReceiver netReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each reconnect broadcast restarts the delayed location-and-weather cycle.
            initData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(netReceiver);
        // Drops pending delayed runs, so no location request starts after the view is gone.
        locationHandler.removeCallbacksAndMessages(null);
    }
}
