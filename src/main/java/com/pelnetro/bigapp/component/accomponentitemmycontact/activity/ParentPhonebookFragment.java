/*
 * Builds the parent contact book screen. It reads a user type and an edit flag from its arguments,
 * then fills a ViewPager with PhonebookListFragment lists: only an "all" page in edit mode, or
 * all, teacher-group and parent-group pages otherwise. A row of tab views is kept in step with the
 * current page in both directions. A search box forwards every text change to each pager list, and
 * each list filters itself in memory. On first creation it also adds a separate "all" list to the
 * content container through the child fragment manager.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长 通讯录 容器
 */
public class ParentPhonebookFragment extends BaseFragment{

    /**
     * Arguments are read back in onCreateCustomView; type is passed on unchanged as userType to
     * every list fragment this container creates.
     */
    public static Fragment createNew(String type,
                                     boolean isEdit) {
        ParentPhonebookFragment fragment = new ParentPhonebookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userType", type);
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before initView runs, because initView passes it into each list fragment it
     * builds.
     */
    String userType;
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mycontact_groups, container, false);

        userType = getArguments().getString("userType");
        // isEdit is read before initView because it decides how many pages and tabs are shown.
        isEdit = getArguments().getBoolean("isEdit");
        initView(rootView);

        //将列表fragment 添加进去
        FragmentManager fragmentManager = getChildFragmentManager();

        // Adds the list only when the child manager holds no fragments; after the fragment is
        // recreated the child manager restores what it held, and adding again would stack a second
        // copy.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.size() == 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment customContactFragment = PhonebookListFragment.createNew("0", userType, "", isEdit);
            transaction.add(R.id.content, customContactFragment);
            transaction.commit();
        }
        return rootView;
    }



    private ViewPager mViewPager;
    /**
     * Tab views in layout order, so tab i stands for pager page i.
     */
    private List<View> tabList = new ArrayList();
    private TabViewPagerAdapter mPagerAdapter;
    private List<Fragment> listFragments;

    private void initView(View rootView) {
        mViewPager = rootView.findViewById(R.id.m_viewpager);


        LinearLayout group_tab_ll = rootView.findViewById(R.id.group_tab_ll);
        int childCount = group_tab_ll.getChildCount();
        tabList.clear();
        for (int i = 0; i < childCount; i++) {
            View view = group_tab_ll.getChildAt(i);
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on tabs past the page count are ignored; in edit mode only page 0
                    // exists.
                    if (mPagerAdapter.getCount() > position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            tabList.add(view);
        }

        listFragments = new ArrayList<>();
        List<String> pages = new ArrayList<>();

        pages.add("全部");
        listFragments.add(PhonebookListFragment.createNew("0", userType, "", isEdit));

        // Edit mode keeps only the "all" page and hides the tab row; otherwise group types "1" and
        // "2" add the teacher and parent pages in the same order as the tab views.
        if (isEdit) {
            group_tab_ll.setVisibility(View.GONE);
        } else {
            pages.add("教师组");
            pages.add("家长组");
            listFragments.add(PhonebookListFragment.createNew("1", userType, "", isEdit));
            listFragments.add(PhonebookListFragment.createNew("2", userType, "", isEdit));

        }

        // When the fragment is not attached, the pager gets no listener or adapter and the search
        // box is not wired up.
        if (!isAdded()) {
            return;
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPagerAdapter = new TabViewPagerAdapter(listFragments, pages, getChildFragmentManager());
        // With three pages the limit is 4, more than any page's neighbours, so every list page
        // stays alive once created; in edit mode it is 2.
        mViewPager.setOffscreenPageLimit(pages.size() + 1);
        mViewPager.setAdapter(mPagerAdapter);
        // Marks the first tab selected to match the page the pager starts on.
        onViewPagerSelected(0);

        EditText searchEditText = rootView.findViewById(R.id.common_search_tv);
        searchEditText.setHint("请输入姓名进行搜索");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null or empty text becomes "", which each list treats as clearing its filter.
                if (TextUtils.isEmpty(s)) {
                    search("");
                }else {
                    search(s.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     *
     * @param name 输入的参数搜索
     * */
    private void search(String name){


        // The cast holds because initView fills listFragments only with PhonebookListFragment
        // instances.
        if (listFragments != null) {
            for (Fragment fragment : listFragments) {
                ((PhonebookListFragment) fragment).search(name);
            }
        }
    }

    /**
     * True limits the pager to a single page and is handed to every list fragment.
     */
    private boolean isEdit = false;


    /**
     * 仅切换tab的选中状态
     */
    private void onViewPagerSelected(int position) {

        // Only the tab at position is marked selected; for example position 1 with three tabs
        // selects tab 1, the teacher page, and clears tabs 0 and 2.
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < tabList.size(); i++) {
                View view = tabList.get(i);
                if (i == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }
}
