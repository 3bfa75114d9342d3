/*
 * Shows a two-tab screen that pairs a ViewPager with a sliding tab layout: one tab for the licence
 * publicity search and one for inspection. start() launches it, and initView() fills the fragment
 * list and hands it to the tab layout together with the titles.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.view.FixSlidingTabLayout;

import java.util.ArrayList;

/**
 * 电子公示证照公示和查验activity
 */
public class PublicityActivity extends BaseActivity<PublicityPresenter> {

    @BindView(R.id.tabLayout)
    FixSlidingTabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mVp;

    /**
     * Titles are matched to fragments by position, so index 0 labels PublicityFragment and index 1
     * labels InspectionFragment.
     */
    private String[] tabTitles = {"证照公示", "证照查验"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publicity_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // The order these are added sets the page order, and it must follow tabTitles.
        fragments.add(PublicityFragment.newInstance());
        fragments.add(InspectionFragment.newInstance());
        mTabLayout.setViewPager(mVp, tabTitles, getSupportFragmentManager(), fragments);
    }
}
