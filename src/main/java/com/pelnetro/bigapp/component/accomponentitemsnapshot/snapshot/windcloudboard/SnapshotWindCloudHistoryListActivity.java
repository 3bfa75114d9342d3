/*
 * Shows a past monthly ranking chosen by year and month. On create it fetches the list of
 * available rank dates from the server. It then shows the first entry's year and month and adds a
 * history fragment for that month. Tapping the date area opens a year-month picker whose range
 * comes from the fetched list, or from calendar defaults if the list has not arrived yet. Picking
 * a month updates the label and asks the existing fragment to reload. rankDateList and
 * mFragmentContent are shared between the network callback and the picker, so the picker's range
 * depends on whether the fetch finished before the first tap.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SnapshotWindCloudHistoryListActivity extends CommonActivity {

    /**
     * Created lazily on the first tap and then reused; its range is set only at creation, so a
     * rankDateList that arrives later does not change it.
     */
    private DatePicker datePicker;

    private TextView mTextDate;
    private TextView backBtn;

    /**
     * Null until the rank-date request succeeds and the fragment is added; changeMonth skips the
     * reload while it is null.
     */
    private SnapshotWindCloudStarObserverHistoryItemFragment mFragmentContent;

    /**
     * Index 0 is used as the newest month (range end and initial selection), and the last index as
     * the oldest (range start).
     */
    private List<RankDate> rankDateList;

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, SnapshotWindCloudHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot_windcloud_history);
        // initView runs first so mTextDate and the click listeners are bound before the request
        // callback calls showDateText.
        initView();
        initData();
    }

    private void initData() {
        AppHttpUtils.getJson(this, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot/rank-date"), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                // The handler is typed as Object, so the payload is turned back into a JSON string
                // and parsed into a RankDate list through a TypeToken.
                rankDateList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<RankDate>>() {
                }.getType());
                // An empty list makes get(0) throw; the exception is caught, and the label stays
                // unset with no fragment added.
                try {
                    String year = rankDateList.get(0).getYear();
                    String month = rankDateList.get(0).getMonth();
                    showDateText(year, month);
                    mFragmentContent = SnapshotWindCloudStarObserverHistoryItemFragment.createNew(year, month);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.content_scrollview, mFragmentContent);
                    // commitAllowingStateLoss lets the add go through even if the callback arrives
                    // after the activity's state has been saved.
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        });
    }

    private void initView() {
        mTextDate = (TextView) findViewById(R.id.text_date);
        backBtn = (TextView) findViewById(R.id.back_btn);

        findViewById(R.id.layout_select_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeMonthDialog();
            }
        });
        findViewById(R.id.snapshot_windcloud_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rule article id together with a URL template that holds a %1$s format
                // slot.
                ArticleDetailActivity.startAction(mCommonActivity, InnochinaServiceConfig.RULE_ARTICLE_ID, CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/%1$s");
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showChangeMonthDialog() {
        int curretntYear;
        int currentMonth;
        int firstYear;
        int firstMonth;
        if (datePicker == null) {
            // year-month picker mode
            datePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH);
            datePicker.setHasUpToNow(false);
            datePicker.setTitleText("选择日期");
            // Defaults when no list is loaded: the end is last month and the start is six months
            // before that. For example, if the current month is March, the end is February and the
            // start is August of the previous year. Calendar.MONTH is zero-based, hence the +1.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.add(Calendar.MONTH, -1);
            curretntYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            calendar.add(Calendar.MONTH, -6);
            firstYear = calendar.get(Calendar.YEAR);
            firstMonth = calendar.get(Calendar.MONTH) + 1;

            // Values from the list replace the calendar defaults. If parsing fails partway, the
            // values assigned before the failure are kept and the rest keep their defaults.
            if (rankDateList != null && rankDateList.size() > 0) {
                try {
                    curretntYear = Integer.valueOf(rankDateList.get(0).getYear());
                    currentMonth = Integer.valueOf(rankDateList.get(0).getMonth());
                    firstYear = Integer.valueOf(rankDateList.get(rankDateList.size() - 1).getYear());
                    firstMonth = Integer.valueOf(rankDateList.get(rankDateList.size() - 1).getMonth());
                } catch (Exception e) {

                }
            }
            // The end is set before the start, and the initial selection is the newest month.
            datePicker.setRangeEnd(curretntYear, currentMonth);
            datePicker.setRangeStart(firstYear, firstMonth);
            datePicker.setSelectedItem(curretntYear, currentMonth);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // The picker's year and month strings are passed on unchanged to both the
                    // label and the fragment.
                    changeMonth(year, month);
                }
            });
        }
        datePicker.show();
    }

    /**
     * 改变当前日期显示
     * month 月 1-12
     */
    private void changeMonth(String year, String month) {
        showDateText(year, month);
        // The label still changes even when no fragment exists yet.
        if (mFragmentContent != null) {
            mFragmentContent.changeData(year, month);
        }
    }

    private void showDateText(String year, String month) {
        // Joins the raw year and month strings with the year and month characters, so month values
        // keep any leading zero they arrived with.
        mTextDate.setText(year + "年" + month + "月");
    }

    /**
     * Gson target for one rank-date entry, with year and month kept as strings and parsed to int
     * only for the picker range.
     */
    private static class RankDate {
        private String year;
        private String month;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
