/*
 * Shows appeal topic categories as swipeable tabs, each tab holding an AppealIndexListFragment for
 * one topic id. initView first parses any cached category JSON and posts message 100, then
 * requests the same endpoint over HTTP. The HTTP response is written to PageCache and posted again
 * only when it differs from the cached copy. The handler rebuilds the adapter and tab strip from
 * the shared snapShotTopicListDTOS field on each message 100. A reconnect broadcast reruns
 * initView, so the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealTopicListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealIndexListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 诉求列表
 */
public class AppealIndexListActivity extends CommonActivity {
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Topic list shared by initView's cache path, its network path and the handler; whichever path
     * wrote last is what the next message 100 renders.
     */
    private List<AppealTopicListDTO> snapShotTopicListDTOS;
    private ImageView publish_snapshot, my_snapshot;
    /**
     * Reruns the cache-then-network load when the reconnect broadcast arrives, for example after
     * the first request failed while offline.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initView();
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty list is ignored, so the loading view stays up until a non-empty list
            // arrives or a failure callback hides it.
            if (msg.what == 100 && snapShotTopicListDTOS != null &&
                    snapShotTopicListDTOS.size() > 0) {
                hideLoadingView();
                List<String> titles = new ArrayList<String>();
                List<Fragment> fragments = new ArrayList<Fragment>();
                for (AppealTopicListDTO dto : snapShotTopicListDTOS) {
                    titles.add(dto.getName());
                    // Titles and fragments are added in the same pass, so tab index i always shows
                    // the fragment for topic i.
                    fragments.add(AppealIndexListFragment.createNew(dto.getId()));
                }
                mPagerAdapter = new SearchViewPagerAdapter(fragments, titles, getSupportFragmentManager());
                // Keeps every page alive so switching tabs does not recreate fragments; with 5
                // topics the limit is 5.
                mViewPager.setOffscreenPageLimit(titles.size());
                // 为mViewPager设置Adapter
                mViewPager.setAdapter(mPagerAdapter);
                mTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]));
            }
        }
    };

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, AppealIndexListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_list);
        setCenterTitle("政企直通车");
        bindView();
        showLoadingView();
        initView();
        // Registered after the first initView, so the broadcast only triggers later reloads.
        registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
    }

    public void bindView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.m_viewpager);
        publish_snapshot = (ImageView) findViewById(R.id.publish_snapshot);
        my_snapshot = (ImageView) findViewById(R.id.my_snapshot);
        publish_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppealCategoryActivity.startAction(mCommonActivity);
            }
        });
        my_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalAppealListActivity.startAction(mCommonActivity, 2);
            }
        });
    }

    private void initView() {
        String CATEGORY_LIST = InnochinaServiceConfig.CATEGORY_LIST;
        //获取缓存数据信息
        String currListCache = PageCache.get(getApplicationContext()).getString(CATEGORY_LIST);
        // On a cache hit the tabs render at once from the stored JSON, before the network call
        // below returns.
        if (currListCache != null) {
            Type type = new TypeToken<List<AppealTopicListDTO>>() {
            }.getType();
            snapShotTopicListDTOS = GsonUtil.jsonToBean(currListCache, type);
            mHandler.sendEmptyMessage(100);
        }
        AppHttpUtils.getJson(mCommonContext, CATEGORY_LIST,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject responseJson) {
                        hideLoadingView();
                        String currListStr = result.toString();
                        PageCache pageCache = PageCache.get(getApplicationContext());
                        // An identical response is skipped, so the pager is not rebuilt a second
                        // time with the same tabs after the cache render.
                        if (!pageCache.equals(currListStr, pageCache.getString(CATEGORY_LIST))) {
                            pageCache.saveString(CATEGORY_LIST, currListStr);
                            Type type = new TypeToken<List<AppealTopicListDTO>>() {
                            }.getType();
                            snapShotTopicListDTOS = GsonUtil.jsonToBean(currListStr, type);
                            mHandler.sendEmptyMessage(100);
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        // Both failure callbacks hide the loading view and then return whatever
                        // the base handler returns.
                        hideLoadingView();
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        hideLoadingView();
                        return super.onFail(jsonObject);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(netReceiver);
    }
}
