/*
 * Shows the user's appeals in four tabs: all, in progress, closed and awaiting review. Each tab is
 * a PersonalAppealListFragment, paged by a ViewPager and linked to a SlidingTabLayout. Each
 * fragment receives the user type and ListParams whose JSON carries its tab index as showStatus.
 * The activity is registered on EventBus from onCreate to onDestroy, and any AppealStatusEvent
 * reloads every tab.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.event.AppealStatusEvent;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.PersonalAppealListFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.AppealListParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalAppealListActivity extends CommonActivity {
    ViewPager mViewPager;
    SlidingTabLayout mTabLayout;
    private List<RecyclerViewFragment> listFragments;
    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Taken from the login info when signed in, otherwise from the "KEY_DATA" extra; it must be
     * set before the fragments are built.
     */
    private int mUserType;

    public static void startAction(Context context,int userType) {
        Intent intent = new Intent(context, PersonalAppealListActivity.class);
        intent.putExtra("KEY_DATA", userType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_snapshot_list);
        setCenterTitle("个人中心");
        initView();
        // Registered after initView so listFragments exists before the first event arrives;
        // unregistering in onDestroy keeps the bus from holding a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(AppealStatusEvent event) {
        // Reloads all four tabs, not only the visible one.
        if(listFragments!=null){
            for (RecyclerViewFragment item:listFragments) {
                item.reloadWithOutAnim();
            }
        }
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.m_viewpager);

        if (AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            mUserType = AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getUserType();
        } else {
            // Falls back to 1 when the extra is absent.
            mUserType = getIntent().getIntExtra("KEY_DATA", 1);
        }

        listFragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("受理中");
        titles.add("已结案");
        titles.add("待评价");
        // The tab index doubles as showStatus, so titles and fragments must stay in the same
        // order.
        listFragments.add(getListFragment(0));
        listFragments.add(getListFragment(1));
        listFragments.add(getListFragment(2));
        listFragments.add(getListFragment(3));
        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titles, getSupportFragmentManager());
        // A limit equal to the page count keeps all four fragments alive, so paging never rebuilds
        // one and the event reload reaches each of them.
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        findViewById(R.id.publish_snapshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPulishSnapshot(v);
            }
        });
    }

    private PersonalAppealListFragment getListFragment(int status) {
        PersonalAppealListFragment personalAppealListFragment = new PersonalAppealListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mUserType", mUserType);
        bundle.putSerializable("params",
                getListParams(status, InnochinaServiceConfig.LIST_MY_SNAPSHOT, R.layout.item_personal_snapshot));
        personalAppealListFragment.setArguments(bundle);
        return personalAppealListFragment;
    }

    public ListParams getListParams(int showStatus, String key, int itemLayoutId) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(itemLayoutId);
        listParams.setServiceUrl(key);
        AppealListParams searchParams = new AppealListParams();
        searchParams.setShowStatus(showStatus);
        // snapShotType is fixed at 2 for every tab.
        searchParams.setSnapShotType(2);
        String paramsJson = GsonUtil.getJsonStr((searchParams));
        listParams.setDefaultVisitorParams(paramsJson);
        return listParams;
    }

    //打开诉求分类页面
    public void openPulishSnapshot(View view) {

        AppealCategoryActivity.startAction(mCommonActivity);

    }


}
