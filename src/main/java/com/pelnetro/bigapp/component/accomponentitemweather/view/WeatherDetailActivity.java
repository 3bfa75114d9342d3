/*
 * Shows current weather and three day rows for a chosen place. onCreate binds the views, wires the
 * address picker, takes the starting city from the "KEY_DATA" extra and calls reqWeather. The
 * picker calls reqWeather again on each new choice. reqWeather posts the location to the details
 * endpoint and hands the response to initWeatherView. initWeatherView parses it into
 * WeatherDetailsResultDTO and fills the header and the rows held in mLayouts.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.DateWeatherDTO;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.WeatherDetailsResultDTO;
import com.pelnetro.bigapp.component.accomponentitemweather.params.WeatherParams;
import com.pelnetro.bigapp.component.accomponentitemweather.util.WeekDateEnum;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.addresspicker.AddressListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends CommonActivity {

    private static final String TAG = "WeatherDetailActivity";
    private TextView mLocation;
    private TextView mTem;
    private TextView mWeather;
    private TextView mTemRange;
    private ImageView mWeatherImg;
    private FontIconText mDropDown;
    private String mCurCity;
    /**
     * Day rows in display order (today, next day, third day); daily entry k fills mLayouts.get(k).
     */
    private List<LinearLayout> mLayouts = new ArrayList<>();

    /**
     * The string passed here becomes the first place requested; WeatherFragment passes its current
     * city.
     */
    public static void startAction(Activity activity, String data) {
        Intent intent = new Intent(activity, WeatherDetailActivity.class);
        intent.putExtra("KEY_DATA", data);
        activity.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.weather_detail, R.layout.layout_weather_toolbar_normal);
        // initView must run first, because chooseLocation attaches listeners to mLocation and
        // mDropDown, which are found there.
        initView();
        chooseLocation();
        // A missing extra leaves mCurCity null, and reqWeather then falls back to its default
        // place.
        if (getIntent() != null)
            mCurCity = getIntent().getStringExtra("KEY_DATA");
        reqWeather(mCurCity);
    }

    private void chooseLocation() {
        AddressListener addressListener = new AddressListener(this, mLocation, "请选择所在地区", true);
        mLocation.setOnClickListener(addressListener);
        mDropDown.setOnClickListener(addressListener);
        // Prefers the chosen city's name, and uses the province name when the city name is empty;
        // either way the label and the request use the same value.
        addressListener.setOnAddressOnclickLister((province, city, county) -> {
            if (!TextUtils.isEmpty(city.getAreaName())) {
                mCurCity = city.getAreaName();
                mLocation.setText(mCurCity);
                reqWeather(mCurCity);
            } else {
                mCurCity = province.getAreaName();
                mLocation.setText(mCurCity);
                reqWeather(mCurCity);
            }
        });
    }

    private void initView() {
        setCenterTitle("天气");
        mLocation = findViewById(R.id.city_tv);
        mTem = findViewById(R.id.temperature_tv);
        mWeather = findViewById(R.id.weather_tv);
        mTemRange = findViewById(R.id.temperature_range_tv);
        mWeatherImg = findViewById(R.id.weather_iv);
        mDropDown = findViewById(R.id.drop_down);
        LinearLayout today = findViewById(R.id.today);
        LinearLayout nextDay = findViewById(R.id.next_day);
        LinearLayout thirdDay = findViewById(R.id.third_day);
        mLayouts.add(today);
        mLayouts.add(nextDay);
        mLayouts.add(thirdDay);
    }

    public void reqWeather(String city) {
        WeatherParams weatherParams = new WeatherParams();
        // When StringUtil.isEmpty reports the city empty, a fixed default place is both displayed
        // and requested.
        if (StringUtil.isEmpty(city)) {
            weatherParams.setLocation("北京市");
            mLocation.setText("北京市");
        } else {
            weatherParams.setLocation(city);
            mLocation.setText(city);
        }
        // A successful response goes straight to initWeatherView; onFail only logs, so the views
        // keep their previous content.
        AppHttpUtils.postJson(this, CommonConfig.getServiceUrl() + "/tongplatform/common/third-party-extranet/v1/weather/app/details", weatherParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject headers) {
                initWeatherView(o);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e(TAG, "onFail: " + errorMsg);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                return true;
            }
        });
    }

    private void initWeatherView(Object o) {
        // The response is re-parsed from its toString() form, so o must render as the JSON of
        // WeatherDetailsResultDTO.
        WeatherDetailsResultDTO weatherDetailsResultDTO = GsonUtil.jsonToBean(o.toString(), WeatherDetailsResultDTO.class);
        WeekDateEnum.getTypeNameById(weatherDetailsResultDTO.getWeekStr());
        // The labels of the first three entries are overwritten here, so the daily list must hold
        // at least three entries.
        weatherDetailsResultDTO.getDaily().get(0).setWeekDay("今天");
        weatherDetailsResultDTO.getDaily().get(1).setWeekDay("明天");
        weatherDetailsResultDTO.getDaily().get(2).setWeekDay("后天");
        mTem.setText(weatherDetailsResultDTO.getToday().getTemperature() + "ºC");
        // Matching day and night texts show once; otherwise they are joined with 转, e.g. day A and
        // night B show as A转B.
        if (weatherDetailsResultDTO.getToday().getText_day().equals(weatherDetailsResultDTO.getToday().getText_night())) {
            mWeather.setText(weatherDetailsResultDTO.getToday().getText_day());
        } else {
            mWeather.setText(weatherDetailsResultDTO.getToday().getText_day() + "转" + weatherDetailsResultDTO.getToday().getText_night());
        }
        // Shows high, then low, with one unit, e.g. 8 and -2 give "8 /-2ºC".
        mTemRange.setText(weatherDetailsResultDTO.getToday().getHigh() + " /" + weatherDetailsResultDTO.getToday().getLow() + "ºC");
        UniversalImageLoader.displayImage(weatherDetailsResultDTO.getToday().getDayMiniPicUrl(), mWeatherImg);
        // Each daily entry k fills row k of mLayouts, which holds three rows.
        for (int k = 0; k < weatherDetailsResultDTO.getDaily().size(); k++) {
            // The date label drops the first five characters; for a yyyy-MM-dd value this leaves
            // MM-dd.
            DateWeatherDTO dateWeatherDTO = weatherDetailsResultDTO.getDaily().get(k);
            ((TextView) mLayouts.get(k).findViewById(R.id.item_week)).setText(dateWeatherDTO.getWeekDay());
            ((TextView) mLayouts.get(k).findViewById(R.id.item_date)).setText(dateWeatherDTO.getDate().substring(5, dateWeatherDTO.getDate().length()));
            ((TextView) mLayouts.get(k).findViewById(R.id.item_tem)).setText(dateWeatherDTO.getHigh() + " /" + dateWeatherDTO.getLow() + "ºC");
            ImageView view = mLayouts.get(k).findViewById(R.id.item_img);
            UniversalImageLoaderUtils.displayImage(dateWeatherDTO.getDayPicUrl(), view, 0);
        }
    }
}
