/*
 * Builds a form from a license's collection conditions and submits it to the server. onCreate
 * reads the "data" extra as a CollectLicenseEntity and the "type" extra, then inflates one row per
 * ApplyCond through createConditionView, which registers each row's input TextView in fieldViews
 * under the condition's enName. submit reads those views back, checks the required ones,
 * serializes the trimmed values to JSON and calls collectLicense, closing the screen once the
 * server answers. Date rows open a picker built by showDatePicker, and the picker is kept in
 * timePicker so that focusing a text row can close it.
 */
package com.pelnetro.licence.ui.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.LicenseApi;

import com.google.gson.Gson;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.ApplyCond;
import com.pelnetro.licence.entity.CollectLicenseEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.InputMethodUtil;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.view.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;

public class CollectSelectPresenter extends BasePresenter2<CollectSelectActivity> {
    /**
     * Filled by createConditionView and read by submit. The key is the condition's enName, and the
     * value is whichever view is visible in that row: the EditText for string fields, the selector
     * TextView for date fields.
     */
    private HashMap<String, TextView> fieldViews = new HashMap<>();
    /**
     * Rebuilt on every submit by overwriting each key with the current trimmed text, then
     * serialized whole as the request's JSON parameters.
     */
    private HashMap<String, String> fieldValues = new HashMap<>();

    private CollectLicenseEntity license;
    private TimePickerView timePicker; // 日期选择器
    /**
     * Set when the presenter is created and not reassigned in this class, so it fixes the earliest
     * day the date picker allows.
     */
    private Date selectedDate = new Date();
    private String licenseType;
    private LicenseApi service;
    private Gson gson;
    private CachConfigDataUtil cacheUtil;

    @Inject
    public CollectSelectPresenter(LicenseApi service, CachConfigDataUtil cacheUtil, Gson gson) {
        this.service = service;
        this.gson = gson;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "data" extra the method returns before any row is built, and submit then also
        // returns without doing anything.
        license = (CollectLicenseEntity) view.getIntent().getSerializableExtra("data");
        if (license == null) {
            return;
        }
        licenseType = view.getIntent().getStringExtra("type");
        //添加View
        view.clearViews();
        view.setTitle("领取" + license.bindLicenseTypeName);
        List<ApplyCond> applyConds = license.applyCondList;
        for (ApplyCond applyCond : applyConds) {
            View cView = createConditionView(applyCond);
            view.addView(cView);
        }
    }

    public void submit() {
        if (license == null) {
            return;
        }
        User user = getCurrentUser();
        if (user == null) {
            ToastUtil.showTip("用户信息为空，请重新授权登录");
            return;
        }
        String paramsJson = "";
        // When no row was registered, paramsJson stays the empty string and the request is still
        // sent.
        if (fieldViews.size() > 0) {
            for (Map.Entry<String, TextView> fieldView :
                    fieldViews.entrySet()) {
                LogUtil.debug(fieldViews.size()+"：sssssssssssss:"+fieldView.getValue().getTag().toString());
                // The tag has the form "chName,require". For example, chName "姓名" with require 1
                // gives "姓名,1", which contains ",1", so an empty value stops the submit and shows
                // "姓名不能为空！", built from the part before the comma.
                if (fieldView.getValue().getTag().toString().contains(",1")){
                    if( TextUtils.isEmpty(fieldView.getValue().getText().toString().trim())){
                        ToastUtil.showTip(fieldView.getValue().getTag().toString().split(",")[0]+"不能为空！");
                        return;
                    }

                }
                // Optional fields that are left blank are sent as empty strings rather than being
                // omitted.
                fieldValues.put(fieldView.getKey(), fieldView.getValue().getText().toString().trim());
            }
            // Gson writes the map as a flat JSON object keyed by enName, for example
            // {"fieldA":"abc","fieldB":""}.
            paramsJson = gson.toJson(fieldValues);
        }
        addSubscription(service.collectLicense(user.userIdCard, user.userName,license.catalogId,user.phone,licenseType,paramsJson)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // MyException carries a server-side message, which is shown as is; any
                        // other failure shows the generic "领取异常" text.
                        if (e instanceof MyException) {
                            MyException exception = (MyException) e;
                            ToastUtil.showTip(exception.getErrorMessage());
                        } else {
                            ToastUtil.showTip("领取异常");

                        }
                    }

                    @Override
                    public void onNext(String s) {
                        handleSubmitResult(s);
                    }

                    // The response text is not inspected: any emitted value shows the "in
                    // progress" toast and closes the activity.
                    public void handleSubmitResult(String result) {
                        ToastUtil.showTip("领取中，请稍后");
                        view.finish();
                    }
                }));
    }

    public User getCurrentUser() {
        User user = null;
        // Returns null when the cache holds no user, which submit turns into a prompt to log in
        // again.
        if (cacheUtil.getUser() != null) {
            user = cacheUtil.getUser();
        }
        return user;
    }

    /**
     * 每一个 state
     *
     * @param cond 配置参数
     * @return res
     */
    public View createConditionView(ApplyCond cond) {
        // Inflated without a parent; the caller adds the row through view.addView.
        View conView = LayoutInflater.from(view).inflate(R.layout.collect_select_view, null);
        //标题
        TextView titlTextView = (TextView) conView.findViewById(R.id.tagName);
        titlTextView.setText(cond.chName);
        //选择
        final TextView selectView = (TextView) conView.findViewById(R.id.nameSel);
        //输入
        final EditText valueView = (EditText) conView.findViewById(R.id.nameValue);

        // Only "string" and "date" register a view. Any other fieldType leaves both views as the
        // layout sets them and adds nothing to fieldViews, so submit never sends that field.
        if (cond.fieldType.equals("string")) {


            //判断是否为必填项
            valueView.setTag(cond.chName + "," + cond.require);
            valueView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
            // Giving a text row focus closes any date picker that is still showing, using the
            // instance saved by showDatePicker.
            valueView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (timePicker != null && timePicker.isShowing()) {
                            timePicker.dismiss();
                        }
                    }
                }
            });
            //添加映射信息

            fieldViews.put(cond.enName, valueView);
        } else if (cond.fieldType.equals("date")) {

            valueView.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
            //判断是否为必填项
            selectView.setTag(cond.chName + "," + cond.require);

            //点击选择时间
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(selectView);
                    //收起输入键盘
                    InputMethodUtil.hideSoftInput(valueView);
                }
            });
            fieldViews.put(cond.enName, selectView);
        }
        return conView;
    }

    public void showDatePicker(final TextView content) {
        // 可选择的最小时间
        Calendar startCal = Calendar.getInstance();
        // The allowed range starts at selectedDate, so days before that moment cannot be picked.
        startCal.setTime(selectedDate);

        // 可选择的最大时间
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(selectedDate);
        // The upper bound is the same day and month 100 years later; a start in year Y gives an
        // end in year Y+100.
        endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) + 100);

        TimePickerView.TimePickerBuilder pvTimeBuilder = new TimePickerView
                .TimePickerBuilder(view, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen day is written into the row's TextView, which is where submit reads
                // it from.
                content.setText(formatDate(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelable(false)
                .setLabel("年", "月", "日", "", "", "");
        pvTimeBuilder.setRangeDate(startCal, endCal);

        // Each call builds a fresh picker and replaces the stored reference, so the focus listener
        // can only dismiss the most recent one.
        timePicker = pvTimeBuilder.build();
        timePicker.show();
    }

    private String formatDate(Date date) {
        // Produces a four-digit year, a two-digit month and a two-digit day joined by hyphens;
        // this is the text that ends up in the submitted JSON.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
