package com.pelnetro.common.view.addresspicker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.utils.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Opens the area picker (province, city and, unless hidden, county; the areas of the asset areas.json) when its
 * view is clicked. The picked area goes to the listener, or where none is set, into the text view.
 */
public class AddressListener implements View.OnClickListener {
    private final Activity activity;
    private final TextView textView;
    private final String title;
    private final boolean hideCounty;
    private AddressPicker.OnAddressPickListener listener;

    public AddressListener(Activity activity, TextView textView, String title, boolean hideCounty) {
        this.activity = activity;
        this.textView = textView;
        this.title = title;
        this.hideCounty = hideCounty;
    }

    public void setOnAddressOnclickLister(AddressPicker.OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ArrayList<AddressPicker.Province> provinces;
        try (InputStream in = activity.getAssets().open("areas.json")) {
            String json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            provinces = GsonUtil.jsonToBean(json, new TypeToken<ArrayList<AddressPicker.Province>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("no area data", e);
        }
        if (hideCounty) {
            for (AddressPicker.Province province : provinces) {
                for (AddressPicker.City city : province.getCities()) {
                    city.getCounties().clear();
                }
            }
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setTitleText(title);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city,
                                        AddressPicker.County county) {
                if (listener != null) {
                    listener.onAddressPicked(province, city, county);
                } else {
                    textView.setText(province.getAreaName() + city.getAreaName()
                            + (county == null ? "" : county.getAreaName()));
                }
            }
        });
        picker.show();
    }
}
