/*
 * Hosts two ranking tabs in a ViewPager: page 0 is a most-popular list and page 1 is a
 * star-observer list that has its own inner pager. The outer pager, the tab layout and the star
 * fragment's inner pager all adjust the header buttons. The publish and my-list buttons show only
 * on page 0, and the history button shows only when the outer page is 1 and the inner page is also
 * 1. mStarInnerPosition remembers the last inner page, so returning to outer page 1 restores the
 * history button. All header clicks go through one onClick that routes by view id.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotTopicListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.MySnapshotListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotPublishActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SnapshotWindCloudListActivity extends CommonActivity implements View.OnClickListener {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView backBtn;
    private View snapShotRule;
    private View publishSnapshotView;
    private View mySnapshotView;
    private View windcloudHistoryView;
    private List<SnapShotTopicListDTO> snapShotTopicListDTOS;

    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Last inner page index reported by the star fragment. It starts at 0, so the history button
     * stays hidden until the inner pager reaches page 1.
     */
    private int mStarInnerPosition;

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, SnapshotWindCloudListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot_windcloud_list);
        // bindView must run before initView, because the listeners set up in initView use the
        // views bound here.
        bindView();
        initView();
    }

    private void bindView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.m_viewpager);
        snapShotRule = findViewById(R.id.snapshot_windcloud_rule);
        backBtn = (TextView) findViewById(R.id.back_btn);
        publishSnapshotView = findViewById(R.id.publish_snapshot);
        mySnapshotView = findViewById(R.id.my_snapshot);
        windcloudHistoryView = findViewById(R.id.windcloud_history);

        snapShotRule.setOnClickListener(this);
        publishSnapshotView.setOnClickListener(this);
        mySnapshotView.setOnClickListener(this);
        windcloudHistoryView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initView() {
        // Fragment order must match the title order in searchChannel, so that tab i shows fragment
        // i.
        final List fragmentList = new ArrayList<>();
        // Kept in a final local so the listeners below can call refresh on it and register on its
        // inner pager.
        final SnapshotWindCloudStarObserverListFragment snapshotWindCloudStarObserverListFragment = SnapshotWindCloudStarObserverListFragment.createNew();
        fragmentList.add(SnapshotWindCloudMostPopularListFragment.createNew());
        fragmentList.add(snapshotWindCloudStarObserverListFragment);

        final List<String> searchChannel = new ArrayList<>();
        searchChannel.add("最受欢迎随手拍榜");
        searchChannel.add("明星监督员榜");

        mPagerAdapter = new SearchViewPagerAdapter(fragmentList, searchChannel, getSupportFragmentManager());
        //设置预加载的页数
        mViewPager.setOffscreenPageLimit(searchChannel.size());
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the star page hides the publish and my-list buttons and refreshes the
                // fragment each time. The history button follows the last inner sub-page.
                if (position == 1) {
                    publishSnapshotView.setVisibility(View.GONE);
                    mySnapshotView.setVisibility(View.GONE);
                    // Restores the history button from the remembered inner page, because the
                    // inner listener ignores changes made while page 0 was showing.
                    windcloudHistoryView.setVisibility(mStarInnerPosition == 1 ? View.VISIBLE : View.GONE);
                    snapshotWindCloudStarObserverListFragment.refresh();
                } else {
                    publishSnapshotView.setVisibility(View.VISIBLE);
                    mySnapshotView.setVisibility(View.VISIBLE);
                    windcloudHistoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Titles are passed as an array in the same order as the fragments.
        mTabLayout.setViewPager(mViewPager, searchChannel.toArray(new String[searchChannel.size()]));
        // Only toggles the publish and my-list buttons; the history button is handled by the page
        // listeners.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                if (pos == 1) {
                    publishSnapshotView.setVisibility(View.GONE);
                    mySnapshotView.setVisibility(View.GONE);
                } else {
                    publishSnapshotView.setVisibility(View.VISIBLE);
                    mySnapshotView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int pos) {

            }
        });

        // Receives page changes from the star fragment's inner pager.
        snapshotWindCloudStarObserverListFragment.setViewPagerChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records inner page changes but leaves the history button hidden while the other
                // outer tab is showing.
                mStarInnerPosition = position;
                if (mViewPager.getCurrentItem() != 1) {
                    return;
                }
                // Example: with the outer page on 0, an inner move to page 1 only stores 1. The
                // button then appears once outer page 1 is selected, through onPageSelected above.
                if (position == 1) {
                    windcloudHistoryView.setVisibility(View.VISIBLE);
                } else {
                    windcloudHistoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches each header click by view id; an id not listed here does nothing.
        if (v.getId() == R.id.publish_snapshot) {
            SnapshotPublishActivity.startAction(mCommonActivity);
        } else if (v.getId() == R.id.my_snapshot) {
            MySnapshotListActivity.startAction(mCommonActivity);
        } else if (v.getId() == R.id.windcloud_history) {
            SnapshotWindCloudHistoryListActivity.startAction(mCommonActivity);
        } else if (v.getId() == R.id.snapshot_windcloud_rule) {
            ArticleDetailActivity.startAction(mCommonActivity, InnochinaServiceConfig.RULE_ARTICLE_ID, CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/%1$s");
        } else if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
