/*
 * Shows appeal lists in three fixed tabs, each an AppealListFragment filtered by a task type code,
 * plus a back button and a search icon. onCreate sets the layout and title, then initView wires
 * the views, builds the tab pager and routes the search icon to AppealSearchListActivity with an
 * empty query. pleaseUpdateVersionDialog shows a modal notice whose confirm button closes this
 * screen.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

public class AppealListActivity extends CommonActivity {
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;
    FontIconText searchView;
    FontIconText backView;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, AppealListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_list);
        setCenterTitle("诉求列表");
        initView();
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.m_viewpager);
        searchView = (FontIconText) findViewById(R.id.right_fit);
        backView = (FontIconText) findViewById(R.id.backBtn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppealListActivity.this.finish();
            }
        });
        searchView.setVisibility(View.VISIBLE);
        searchView.setText(R.string.icon_search);

        List<String> titles = new ArrayList<String>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // taskTypes is index-aligned with titles: "全部" maps to -1, "已呈阅" to 2, "未呈阅" to 1;
        // reordering one list without the other would put the wrong filter under a tab.
        List<Integer> taskTypes = new ArrayList<Integer>();
        AppSessionUtils.getInstance().getLoginInfo(this);
        titles.add("全部");
        titles.add("已呈阅");
        titles.add("未呈阅");
        taskTypes.add(-1);
        taskTypes.add(2);
        taskTypes.add(1);
        for (Integer taskType : taskTypes) {
            // One fragment per task type, so the pager holds three pages in the same order as the
            // titles.
            fragments.add(AppealListFragment.createNew(this, taskType));
        }
        if (fragments.size() == 0) {
            return;
        }

        mPagerAdapter = new SearchViewPagerAdapter(fragments, titles, getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(titles.size());
        // 为mViewPager设置Adapter
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setVisibility(View.VISIBLE);
        // The array is sized from taskTypes, which here equals the size of titles because both get
        // three entries.
        mTabLayout.setViewPager(mViewPager, titles.toArray(new String[taskTypes.size()]));
        findViewById(R.id.right_fit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string opens the search screen with no keyword filled in.
                AppealSearchListActivity.startAction(mCommonActivity, "");
            }
        });
    }

    private void pleaseUpdateVersionDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请更新APP体验新功能");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppealListActivity.this.finish();
            }
        });
        builder.setNegativeButton(null, null);
        CustomDialog dlg = builder.create();
        // Outside taps and the back key cannot dismiss the dialog, so the positive button, which
        // finishes the activity, is the only way to close it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
