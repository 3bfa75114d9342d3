/*
 * Shows one tab per industry category, each holding an IndustryPolicyListFragment for that
 * category. On view creation the mode flag is read from the arguments and the category list is
 * requested. The result handler fills three parallel lists (titles, ids, child fragments), indexed
 * alike, and binds them to the pager and the tab strip. setSearchModeView later rebuilds the
 * children with a keyword from the stored ids, so that handler must have run first. The more
 * button opens a picker activity, and the id it returns is mapped back to a tab through idList.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.IndustryPolicyMoreActivity;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.PropertySortDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业内容主页面
 */
public class IndustryPolicyFragment extends CommonFragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private FontIconText moreFit;
    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Filled together in initFragment, so index i of titleList, idList and listFragments describes
     * the same category; setSearchModeView relies on that pairing.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> listFragments = new ArrayList<>();
    private List<String> idList = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one keyword. The category callback in
     * initFragment reads this instance's keyword from its arguments instead.
     */
    public static String keywords = "";
    /**
     * Read from the arguments in onCreateCustomView and set by setSearchModeView; the category
     * handler uses it to choose plain or search child pages.
     */
    public boolean isSearchMode;

    /**
     * Browse-mode factory: only the mode flag is stored and no keyword, so children are built
     * through getFragment with an empty keyword.
     */
    public static final IndustryPolicyFragment createNew(){

        IndustryPolicyFragment policyListFragment = new IndustryPolicyFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchMode",false);

        policyListFragment.setArguments(bundle);

        return policyListFragment;
    }


    /**
     * Search-mode factory. The mode flag and the keyword go in the arguments; the keyword also
     * goes in the static field.
     */
    public static final IndustryPolicyFragment createSearchNew(String keyword){

        IndustryPolicyFragment policyListFragment = new IndustryPolicyFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchMode",true);
        bundle.putString("keyword", keyword);

        policyListFragment.setArguments(bundle);

        keywords = keyword;

        return policyListFragment;
    }


    /**
     * Switches an already loaded page to search results for keyword. It builds one search child
     * per entry of titleList, taking the id from idList at the same index, so if the category
     * handler has not run yet both lists are empty and the pager gets an adapter with no pages.
     * The keyword is also written into the arguments, so a later run of the category handler
     * builds search pages with it. getArguments() must be non-null, which both factories ensure.
     */
    public void setSearchModeView(String keyword) {
        isSearchMode = true;
        keywords = keyword;
        getArguments().putString("keyword", keyword);
        listFragments = new ArrayList<>();
        for (int i =0; i < titleList.size(); i++) {
            IndustryPolicyListFragment fragment = getSearchFragment(keyword, idList.get(i));
            listFragments.add(fragment);
        }
        // A new adapter with new child fragments replaces the old one; the offscreen page limit
        // set in initFragment is left as it was.
        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        if (listFragments.size()>0) {
            // Selects again the tab index the strip already had, before the strip is rebound to
            // the pager below.
            mTabLayout.setCurrentTab(mTabLayout.getCurrentTab());
        }
        mTabLayout.setViewPager(mViewPager);
    }


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){


        View view = inflater.inflate(R.layout.fragment_industry_policy, container,false);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_industry_policy_viewpager);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.fragment_industry_policy_tablayout);
        moreFit = (FontIconText) view.findViewById(R.id.fragment_industry_policy_tablayout_right_btn);
        initView();

        // Must be set before initFragment, because its result handler picks plain or search pages
        // from this flag.
        isSearchMode = getArguments().getBoolean("isSearchMode");

        initFragment();
        return view;
    }

    private void initView(){

        moreFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is matched in onActivityResult to jump to the chosen
                // category.
                IndustryPolicyMoreActivity.startAction(getActivity(),IndustryPolicyMoreActivity.REQUEST_CODE_INDUSTRYPOLICY_MORE);
            }
        });
    }

    public void initFragment(){
        // On success the response data is turned back into JSON text with toString and parsed as a
        // list of categories.
        AppHttpUtils.getJson(getActivity(), InnochinaServiceConfig.CATEGORY_COMPANY_INDUSTRY,new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject rawData) {
                //手动处理数据
                hideLoadingView();
                List<PropertySortDTO> listData = GsonUtil.jsonToBean(data.toString(),new TypeToken<List<PropertySortDTO>>(){}.getType());
                // Fresh lists are created on every response, so a repeated call does not append to
                // the results of an earlier one.
                listFragments = new ArrayList<>();
                titleList = new ArrayList<>();
                idList = new ArrayList<>();
                for (PropertySortDTO propertySortDTO : listData) {
                    titleList.add(propertySortDTO.getName());
                    idList.add(propertySortDTO.getId());
                    // Search pages take the keyword from this instance's arguments, with "" when
                    // it is absent, rather than from the static keywords field.
                    IndustryPolicyListFragment fragment = !isSearchMode ?getFragment(propertySortDTO.getId()) : getSearchFragment(getArguments().getString("keyword", ""), propertySortDTO.getId());
                    listFragments.add(fragment);
                }
                mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
                // The limit equals the page count, so 6 categories give a limit of 6 and every
                // category page stays alive instead of being dropped and rebuilt while swiping.
                mViewPager.setOffscreenPageLimit(titleList.size());
                mViewPager.setAdapter(mPagerAdapter);
                mTabLayout.setViewPager(mViewPager);
            }
        });
    }

    /**
     * Both builders pass keyword and id through the child's factory arguments and also set its
     * public fields, which the child reads for highlighting and for the link it opens.
     */
    private IndustryPolicyListFragment getFragment(String industryId){
        IndustryPolicyListFragment fragmentList = IndustryPolicyListFragment.createNew(industryId);
        fragmentList.setKeyword("");
        fragmentList.setIndustryId(industryId);
        return fragmentList;
    }

    private IndustryPolicyListFragment getSearchFragment(String keyword,String industryId){

        IndustryPolicyListFragment fragmentList = IndustryPolicyListFragment.createSearchNew(keyword, industryId);
        fragmentList.setKeyword(keyword);
        fragmentList.setIndustryId(industryId);
        return fragmentList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IndustryPolicyMoreActivity.REQUEST_CODE_INDUSTRYPOLICY_MORE) {
                // mTabLayout is null until the view has been created.
                if (mTabLayout != null) {
                    String id = data.getStringExtra("id");
                    // Example: with idList ["a", "b", "c"] and a returned id "b", index is 1 and
                    // the second tab is selected; an id not in the list gives -1, which is passed
                    // on unchanged.
                    int index = idList.indexOf(id);
                    mTabLayout.setCurrentTab(index);
                }
            }
        }
    }

}
