/*
 * Hosts the home-school phonebook as a ViewPager of ParentPhonebookFragment pages, one for each
 * teacher or parent identity the server returns, and in edit mode collects the members the user
 * ticks. onCreateCustomView reads the arguments from createNew and fills the static
 * existMembersMap that MyContactListAdapter consults. It then loads the school list and the
 * identity list, each first from PageCache and then from the network, and rebuilds the tabs on
 * each response. Tick changes arrive as ItemCheckedEvent through EventBus and update checkData and
 * the static leftCount. onSure returns the newly picked user ids to the calling activity.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.bigapp.component.accomponentitemmycontact.api.MyContactApi;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.CxUserTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.CxUserTypeEnum;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.IdentityTypeEnum;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.ItemCheckedEvent;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.MemberInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.SchoolDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeSchoolPhonebookFragment extends BaseFragment {

    /**
     * Remaining selection capacity, recomputed by showCheckTips as maxCount minus the ticked
     * count. It is static so MyContactListAdapter.canAddMore can read it without a reference to
     * this fragment; for example, with 3 ticked it becomes 197.
     */
    public static int leftCount = 200;

    /**
     * Static lookup of user ids already in the group, with each id as both key and value. The
     * adapter treats a non-null get as an existing member and shows that row selected and
     * disabled.
     */
    public static Map<String, String> existMembersMap = new HashMap<>();

    private View view;

    /**
     * Pages for the ViewPager, rebuilt from scratch on every setListFragments(List) call and
     * paired index for index with the titles built there.
     */
    private List<Fragment> listFragments;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabViewPagerAdapter mPagerAdapter;
    /**
     * School list parsed from the cache or the network; it only feeds the numbered text on the
     * empty view.
     */
    private List<SchoolDTO> mSchoolData;
    /**
     * Assigned only once initEmptyView has inflated the empty view, so it is null before that,
     * which setSchoolDate checks.
     */
    private TextView textSchoolList;

    /**
     * Toolbar tab views in page order, used when there are at most two titles; index i is
     * highlighted while page i is shown.
     */
    private List<TextView> tabsList = new ArrayList<>();
    /**
     * Kept so the previous listener can be removed before a new one is added, otherwise each
     * rebuild would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener mToolbarTabListener;

    /**
     * Sets only the edit flag, so minCount reads back as 0 and groupId and existMembers as null,
     * and no existing members are marked.
     */
    public static Fragment createNew(boolean isEdit) {
        HomeSchoolPhonebookFragment fragment = new HomeSchoolPhonebookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isEdit = false;
    /**
     * Ticked members, with at most one entry per user id because addData removes any match before
     * adding.
     */
    private List<MemberInfoDTO> checkData = new ArrayList<>();

    private TextView rightMenu;
    /**
     * Lower bound that onSure enforces, taken from the arguments.
     */
    private int minCount = 0;
    /**
     * Cap used to compute leftCount; it is not read from the arguments, so it stays 200.
     */
    private int maxCount = 200;
    private String groupId;

    /**
     * User ids already in the group; onSure subtracts them from the selection so that only newly
     * picked ids are returned.
     */
    public ArrayList<String> existMembers = new ArrayList<>();

    /**
     * existMembers is a comma-separated list of user ids, and it is parsed only when groupId is
     * non-null.
     */
    public static HomeSchoolPhonebookFragment createNew(boolean isEdit, int minCount, String groupId, String existMembers) {
        HomeSchoolPhonebookFragment fragment = new HomeSchoolPhonebookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putInt("minCount", minCount);
        bundle.putString("groupId", groupId);
        bundle.putString("existMembers", existMembers);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mycontact_homeschool_tab, container, false);
        isEdit = getArguments().getBoolean("isEdit");
        minCount = getArguments().getInt("minCount");
        groupId = getArguments().getString("groupId");
        String member = getArguments().getString("existMembers");
        // Both collections are reset first because existMembersMap is static and would otherwise
        // keep ids from an earlier instance.
        existMembers.clear();
        existMembersMap.clear();
        // The literal string "null" is treated like an empty value. For example, groupId "g1" with
        // member "u1,u2" puts u1 and u2 into both collections, while a null groupId skips parsing
        // even when members are given.
        if (groupId != null && !TextUtils.isEmpty(member) && !"null".equals(member)) {
            String s[] = member.split(",");
            existMembers.addAll(Arrays.asList(s));
            if (s != null && s.length > 0) {
                for (String temp : s) {
                    existMembersMap.put(temp, temp);
                }
            }
        }
        initView(view);
        initFragment();
        // Registered after the views exist so incoming events can update rightMenu; this pairs
        // with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ItemCheckedEvent event) {
        // The payload is cast to MemberInfoDTO, so posters must set the member dto as the event
        // object, as the adapter does.
        onItemCheckedChanged(event.isChecked(), (MemberInfoDTO) event.getObject());
    }

    /**
     * Applies a tick or an untick to checkData, then refreshes the counter text and leftCount.
     */
    private void onItemCheckedChanged(boolean isChecked, MemberInfoDTO dto) {
        if (isChecked) {
            addData(dto);
        } else {
            removeData(dto);
        }
        showCheckTips();
    }

    private void initView(View pView) {
        setShowTitle(false);
        pView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightMenu = pView.findViewById(R.id.right_menu);
        // Only edit mode shows the confirm menu and wires it to onSure; showCheckTips here
        // displays the starting count of 0.
        if (isEdit) {
            rightMenu.setVisibility(View.VISIBLE);
            showCheckTips();
            rightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSure();
                }
            });
        }
        mTabLayout = (SlidingTabLayout) pView.findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) pView.findViewById(R.id.m_viewpager);

        // Starts loading data. It needs mTabLayout and mViewPager assigned above, because a cached
        // response can build the tabs synchronously.
        initFragment();
    }

    /**
     * Below minCount a toast is shown and nothing is returned. Otherwise the ticked ids minus the
     * existing members go back as the "newmembers" extra with RESULT_OK; for example, ticked u1,
     * u2, u3 with existing u1 returns [u2, u3].
     */
    private void onSure() {
        if (checkData.size() < minCount) {
            ToastUtils.show(mContext, "请选择至少" + minCount + "人");
            return;
        }
        Intent intent = new Intent();
        List<String> list = getSelectedUsers();
        if (existMembers != null) {
            list.removeAll(existMembers);
        }
        // toArray fills this presized array, so the extra is a String[] rather than an Object[].
        String users[] = new String[list.size()];
        intent.putExtra("newmembers", list.toArray(users));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private List<String> getSelectedUsers() {
        List<String> list = new ArrayList<>();
        for (MemberInfoDTO dto : checkData) {
            list.add(dto.getUserId());
        }
        return list;
    }

    private void showCheckTips() {
        // Because leftCount is static, this value is what MyContactListAdapter.canAddMore sees;
        // for example, 200 - 5 ticked gives 195.
        leftCount = maxCount - checkData.size();
        rightMenu.setText(getCheckTips());
    }

    private String getCheckTips() {
        return "确定(" + checkData.size() + ")";
    }

    /**
     * Matches by user id rather than by object identity, so a different dto for the same user is
     * still removed. The break right after remove stops the for-each from advancing over the
     * modified list, and only the first match is removed.
     */
    private void removeData(MemberInfoDTO dto) {
        if (dto == null) {
            return;
        }
        for (MemberInfoDTO temp : checkData) {
            if (temp.getUserId().equals(dto.getUserId())) {
                checkData.remove(temp);
                break;
            }
        }
    }

    /**
     * Removing first keeps one entry per user id, so ticking the same person twice, for example
     * under two groups, counts once.
     */
    private void addData(MemberInfoDTO dto) {
        removeData(dto);
        if (dto != null) {
            checkData.add(dto);
        }
    }

    public void initFragment() {
        initData();
    }

    /**
     * Loads the school list, then the identity list. A cached identity list for this user is
     * applied at once, and the network result replaces it and is saved back. A parse failure in
     * the cached copy is swallowed, so the network call still runs.
     */
    private void initData() {
        getSchoolList();
        // The cache key is the endpoint plus the logged-in user id, so each user's identity list
        // is cached separately.
        final String serviceUrl = CommonConfig.getUrl("/tongplatform/business/school-badge/v1/user/new-list-user-type") + AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId();
        String cache = PageCache.get(mContext).getString(serviceUrl);
        if (cache != null) {
            try {
                setListFragments(cache);
            } catch (Exception e) {
            }
        }

        MyContactApi.getIdentify(mContext, new AppHttpResultHandler<Object>() {
            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Any failure switches to the error view, even when cached tabs are already
                // showing; onSysFail routes here too.
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return onFail(jsonObject);
            }

            @Override
            public void onSuccess(Object response, JsonObject originalResult) {
                hideLoadingView();
                // A null response becomes an empty string, which setListFragments turns into the
                // empty view, and nothing is cached.
                if (response == null) {
                    setListFragments("");
                    return;
                }
                String jsonStr = response.toString();
                setListFragments(jsonStr);
                PageCache.get(getActivity()).saveString(serviceUrl, jsonStr);
            }
        });

    }

    /**
     * Uses the same cache-then-network pattern as initData, but the result only feeds the school
     * text on the empty view. A null payload leaves the current data and the cache unchanged.
     */
    private void getSchoolList() {
        final String serviceUrl = CommonConfig.getUrl("/tongplatform/business/school-badge/v1/area/list-school");
        String cache = PageCache.get(mContext).getString(serviceUrl);
        if (cache != null) {
            try {
                mSchoolData = GsonUtil.jsonToBean(cache, new TypeToken<List<SchoolDTO>>() {
                }.getType());
                setSchoolDate();
            } catch (Exception e) {
            }
        }

        MyContactApi.getSchoolList(mContext, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject originalResult) {
                super.onSuccess(data, originalResult);
                if (data == null) {
                    return;
                }
                mSchoolData = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<SchoolDTO>>() {
                }.getType());
                setSchoolDate();
                PageCache.get(getActivity()).saveString(serviceUrl, data.toString());
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void setSchoolDate() {
        if (textSchoolList != null) {
            textSchoolList.setText(getSchoolListStr());
        }
    }

    /**
     * Builds a numbered, newline-separated list; for example, schools A and B give "1、A\n2、B" with
     * no trailing newline. It returns an empty string before anything has loaded.
     */
    private String getSchoolListStr() {
        StringBuffer sb = new StringBuffer();
        if (mSchoolData == null) {
            return "";
        }
        int size = mSchoolData.size();
        for (int i = 0; i < size; i++) {
            SchoolDTO dto = mSchoolData.get(i);
            sb.append((i + 1) + "");
            sb.append("、");
            sb.append(dto.getName());
            if (i != (size - 1)) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Keeps the school TextView from the empty view so later school results can update it. Tapping
     * anywhere on the view calls refresh to reload.
     */
    @Override
    public View initEmptyView() {
        View pEmptyView = LayoutInflater.from(mContext).inflate(R.layout.mycontact_identity_empty_info, null, false);
        textSchoolList = pEmptyView.findViewById(R.id.text_school_list);
        textSchoolList.setText(getSchoolListStr());
        pEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return pEmptyView;
    }

    @Override
    public FrameLayout getStatusRootView() {
        return view.findViewById(R.id.layout_content);
    }

    @Override
    public void showEmptyView() {
        // The pager is hidden behind each status view; setListFragments(String) makes it visible
        // again when data arrives.
        mViewPager.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, hence the check; the cast expects a
        // CommonActivity host.
        if (getActivity() != null)
            ((CommonActivity) getActivity()).setCenterTitle("家校通讯录");
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        mViewPager.setVisibility(View.GONE);
        super.showErrorView();
    }

    @Override
    public void showLoadingView() {
        mViewPager.setVisibility(View.GONE);
        super.showLoadingView();
    }

    /**
     * Null or empty JSON means no identities, so the empty view is shown. Otherwise the JSON is
     * parsed as a list of CxUserTypeDTO and passed on. A parse exception propagates, which is why
     * the cached path wraps this call in try/catch.
     */
    private void setListFragments(String json) {
        if (StringUtil.isEmpty(json)) {
            showEmptyView();
            return;
        }
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        mViewPager.setVisibility(View.VISIBLE);
        List<CxUserTypeDTO> mTitleData = GsonUtil.jsonToBean(json, new TypeToken<List<CxUserTypeDTO>>() {
        }.getType());
        setListFragments(mTitleData);

    }

    /**
     * Builds one page for each entry whose id maps to TEACHER or PARENT, in server order. Other
     * ids are skipped, so a non-empty list can still produce zero pages.
     */
    private void setListFragments(List<CxUserTypeDTO> mTitleData) {
        if (mTitleData == null || mTitleData.size() == 0) {
            showEmptyView();
            return;
        }
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        listFragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (CxUserTypeDTO dto : mTitleData) {
            int typeId = dto.getId();
            // Both identities use ParentPhonebookFragment and differ only in the identity number
            // passed to it.
            if (CxUserTypeEnum.getType(typeId) == CxUserTypeEnum.TEACHER) {
                titles.add("我是老师");
                listFragments.add(ParentPhonebookFragment.createNew("" + IdentityTypeEnum.TEACHER.getNo(), isEdit));
            } else if (CxUserTypeEnum.getType(typeId) == CxUserTypeEnum.PARENT) {
                titles.add("我是家长");
                listFragments.add(ParentPhonebookFragment.createNew("" + IdentityTypeEnum.PARENT.getNo(), isEdit));
            }
        }


        View layoutSlidingTabs = view.findViewById(R.id.layout_sliding_tabs);
        View layoutToolbarTabs = view.findViewById(R.id.layout_toolbar_tabs);
        // More than two titles use the sliding tab strip. Two or fewer use the toolbar tabs, which
        // have exactly two slots, each hidden when it has no title.
        if (titles.size() > 2) {
            layoutSlidingTabs.setVisibility(View.VISIBLE);
            layoutToolbarTabs.setVisibility(View.GONE);
        } else {
            layoutSlidingTabs.setVisibility(View.GONE);
            layoutToolbarTabs.setVisibility(View.VISIBLE);
            tabsList.clear();
            TextView tab1 = (TextView) layoutToolbarTabs.findViewById(R.id.tab_1);
            if (titles.size() > 0) {
                tab1.setText(titles.get(0));
                tab1.setVisibility(View.VISIBLE);
                tabsList.add(tab1);
                tab1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null)
                            mViewPager.setCurrentItem(0);
                    }
                });
            } else {
                tab1.setVisibility(View.GONE);
            }
            TextView tab2 = (TextView) layoutToolbarTabs.findViewById(R.id.tab_2);
            if (titles.size() > 1) {
                tab2.setText(titles.get(1));
                tab2.setVisibility(View.VISIBLE);
                tabsList.add(tab2);
                tab2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null)
                            mViewPager.setCurrentItem(1);
                    }
                });
            } else {
                tab2.setVisibility(View.GONE);
            }
            if (mToolbarTabListener != null) {
                mViewPager.removeOnPageChangeListener(mToolbarTabListener);
            }
            // Highlighting follows onPageScrolled, whose position is the page at the left edge, so
            // while dragging from page 0 to page 1, tab 0 stays active until page 1 settles.
            mToolbarTabListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    onViewPagerSelected(position);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mToolbarTabListener);
            // Highlights the first tab at once, since no scroll callback fires until the pager
            // moves.
            onViewPagerSelected(0);
        }

        // Equal tab spacing is used for up to three titles; with more than three, tabs size to
        // their text.
        if (titles.size() > 3) {
            mTabLayout.setTabSpaceEqual(false);
        } else {
            mTabLayout.setTabSpaceEqual(true);
        }
        // Stops before getChildFragmentManager, which throws when the fragment is detached, for
        // example when a network response arrives after the fragment was removed.
        if (!isAdded()) {
            return;
        }
        mPagerAdapter = new TabViewPagerAdapter(listFragments, titles, getChildFragmentManager());
        // An offscreen limit above the page count keeps every page's fragment alive instead of
        // recreating it when the user swipes.
        mViewPager.setOffscreenPageLimit(titles.size() + 1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
        mTabLayout.notifyDataSetChanged();
    }

    /**
     * Gives the tab at position the active style and background and resets the rest; a position
     * beyond tabsList leaves every tab inactive.
     */
    private void onViewPagerSelected(int position) {
        if (tabsList != null && tabsList.size() > 0) {
            for (int i = 0; i < tabsList.size(); i++) {
                TextView tab = tabsList.get(i);
                if (i == position) {
                    tab.setTextAppearance(mContext, R.style.toolbarTabItem_active);
                    tab.setBackgroundResource(R.drawable.shape_toolbar_tab_item_bg);
                } else {
                    tab.setTextAppearance(mContext, R.style.toolbarTabItem);
                    tab.setBackground(null);
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        initData();
    }
}
