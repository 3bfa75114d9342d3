/*
 * Shows news article categories as tabs in a sliding tab strip over a ViewPager, and each tab
 * hosts a paged NewsListFragment for one category. The category list is stored in PageCache under
 * its service URL. initFragment first builds the tabs from the cached string and then calls
 * initData to fetch a fresh list. A fetched response rebuilds the pager only when it differs from
 * the cached copy. Reloads come from a reconnect broadcast, the router's homeRefresh topic,
 * NewsFragmentEvent, the login callback and refresh(). Tab selection comes from a "tabId" in
 * extraParams or from NewsFragmentTabEvent, and every load is skipped while getConfigDto() or its
 * options are null.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.ArticleCategoryManageRcmdDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.NewsConfigDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.params.NewsListParams;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.video.VideoListUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseFragment<NewsConfigDTO> {

    /**
     * Stays null until onCreateCustomView inflates the layout, and setShowTitle only reaches the
     * superclass while it is null.
     */
    private View rootView;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Set by initData and used as the PageCache key in showErrorView, so it is null until the
     * first fetch starts.
     */
    private String serviceUrl;
    /**
     * Parsed from the last category response in tab order, so getIndex can turn a category id into
     * a tab position.
     */
    List<ArticleCategoryManageRcmdDTO> articleCategoryManageRcmdDTOList;

    /**
     * Receives homeRefresh messages from the router client and reloads through initData, skipping
     * the reload when the fragment has no activity.
     */
    private RouterCallback routerCallback=new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if(getActivity()==null)
            {
                return;
            }

            initData();
        }
    };

    /**
     * Registered in onCreateCustomView for the "com.pelnetro.bigapp.net.reconnect" action.
     */
    private BroadcastReceiver netReceiver=new BroadcastReceiver() {
        // Calls initData directly, so a reconnect refetches the list without first rendering from
        // the cache.
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络重新连接，重新加载
            initData();
        }
    };

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_accomponent_caontainer_news, null);
        int sdk = Build.VERSION.SDK_INT;

        // initView runs initFragment, so tabs from a cached response can be built before the view
        // is returned.
        initView(rootView);

        // Paired with unregisterReceiver in onDestroyView, so the receiver lives only as long as
        // this view.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));

        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);

        // EventBus throws when the same subscriber is registered twice, and unregister happens
        // only in onDestroy, so a view recreated on the same instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(NewsFragmentEvent event) {
        // Rebuilds the tabs from the cache and then refetches, the same path as the first load.
        initFragment();
    }

    @Subscribe
    public void onEventMainThread(NewsFragmentTabEvent event) {
        int position = event.getSelectTab();
        // The event is ignored before the pager exists, and positions at or past the tab count are
        // dropped.
        if(mPagerAdapter!=null && position<mPagerAdapter.getCount()){
            mTabLayout.setCurrentTab(position);
            mTabLayout.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        mContext.unregisterReceiver(netReceiver);
    }

    private void initView(View rootView) {
        // rootView is already assigned at this point, so the toolbar and header visibility are
        // actually applied.
        setShowTitle(isShowTitle());
        TextView title = rootView.findViewById(R.id.centerTitle);
        title.setText(R.string.news_list_title);

        // A non-empty top title replaces the default title string resource.
        String toptitle = getTopTitle();
        if(!TextUtils.isEmpty(toptitle)){
            title.setText(toptitle);
        }

        FontIconText backButton = rootView.findViewById(R.id.backBtn);
        backButton.setVisibility(View.GONE);


        mTabLayout=rootView.findViewById(R.id.m_tablayout);
        mViewPager=rootView.findViewById(R.id.m_viewpager);

        //界面切换监听，停止之前的视频播放
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面切换停止视频播放
                new VideoListUtils().stopAll(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initFragment();

        FontIconText category_custom = rootView.findViewById(R.id.category_custom_fit);

        // The category editing button is hidden unless the preference flag has been stored as
        // true, and it defaults to false.
        boolean column_isexist = (boolean) SharedPreferencesUtil.get(mContext, "NEWS_COLUMN_MANAGE",false);

        if (column_isexist) {
            category_custom.setVisibility(View.VISIBLE);
        }
        else
        {
            category_custom.setVisibility(View.GONE);
        }

        category_custom.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // A logged-in user goes straight to the editor with the configured positionId, or
                // an empty string without options. Otherwise the login route is invoked first.
                if (AppSessionUtils.getInstance().isLogin(mContext)) {
                    if(getConfigDto()!=null && getConfigDto().getOptions()!=null){
                        NewsEditActivity.startAction(getActivity(), getConfigDto().getOptions().getPositionId());
                    }else {
                        NewsEditActivity.startAction(getActivity(), "");
                    }
                } else {

                    ACRouter.getACRouter().getmClient().invoke(getActivity(),
                            new ACUri("ACComponentLogin://method/login"),
                            new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {

                                    // Only a non-null result whose data is true reloads the tabs
                                    // for the new session and opens the editor; a false result
                                    // does nothing.
                                    if (result != null) {
                                        if (result.getData()) {

                                            initFragment();

                                            if(getConfigDto()!=null && getConfigDto().getOptions()!=null){
                                                NewsEditActivity.startAction(getActivity(), getConfigDto().getOptions().getPositionId());

                                            }else {
                                                NewsEditActivity.startAction(getActivity(), "");
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }

    @Override
    public void setShowTitle(boolean showTitle) {
        super.setShowTitle(showTitle);
        if(rootView==null){
            return;
        }
        if(showTitle){
            rootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            LinearLayout header = rootView.findViewById(R.id.ll_bar);
            header.setVisibility(View.VISIBLE);
            // 动态给header设置statusBar的高度
            ViewGroup.LayoutParams headerParams = header.getLayoutParams();
            // The existing params object is changed in place, so the header takes the status bar
            // height on the next layout pass.
            headerParams.height = CommonFragment.getStatusBarHeight(getActivity());
        }else{
            rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Shows cached tabs at once and then starts a fetch. Both steps are skipped without config
     * options.
     */
    public void initFragment()
    {
        if(getConfigDto()!=null && getConfigDto().getOptions()!=null){
            String service= CommonConfig.getUrl("/tongplatform/projects/zzhkg/v1/article/list-son-category");

            String responserStr= PageCache.get(getActivity()).getString(service);
            // A null string means nothing is cached for this URL yet.
            if(responserStr!=null)
            {
                setListFragments(responserStr);
            }

            initData();
        }
    }


    private void initData() {
        if(getConfigDto()!=null && getConfigDto().getOptions()!=null) {
            //获取文章栏目
            serviceUrl = CommonConfig.getUrl("/tongplatform/projects/zzhkg/v1/article/list-son-category");
            AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object o, JsonObject jsonObject) {
                    // Hides the loading view even when the payload is null and nothing else
                    // changes.
                    hideLoadingView();

                    if (o == null) {
                        return;
                    }

                    String responserStr = o.toString();

                    PageCache pageCache = PageCache.get(getActivity());
                    // An identical response returns without saving or rebuilding, which keeps the
                    // current pager and selected tab. A cache render followed by an unchanged
                    // fetch therefore builds the tabs only once.
                    boolean isEqual = pageCache.equals(responserStr, pageCache.getString(serviceUrl));

                    if (isEqual) {
                        return;
                    }

                    // Saved before the rebuild, so the next initFragment renders this list from
                    // the cache.
                    pageCache.saveString(serviceUrl, responserStr);
                    setListFragments(responserStr);
                }

                @Override
                public boolean onFail(JsonObject jsonObject) {
                    //加载错误
                    showErrorView();
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject jsonObject) {
                    return onFail(jsonObject);
                }
            });
        }
    }


    /**
     * Parses the JSON array into categories and rebuilds the titles, fragments, adapter and
     * selection. An empty or unparsable list shows the empty view instead.
     */
    private void setListFragments(String responserStr){
        if (StringUtil.isEmpty(responserStr)){
            return;
        }

        // The field is assigned before the empty check, so getIndex also sees a null or empty
        // result.
        articleCategoryManageRcmdDTOList = GsonUtil.jsonToBean(
                responserStr,
                new TypeToken<List<ArticleCategoryManageRcmdDTO>>() {
                }.getType());

        if (articleCategoryManageRcmdDTOList == null||articleCategoryManageRcmdDTOList.size()==0) {
            showEmptyView();
            return;
        }

        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        List<Fragment> fragments=new ArrayList<Fragment>();
        List<String> titles=new ArrayList<String>();
        for (ArticleCategoryManageRcmdDTO dto : articleCategoryManageRcmdDTOList) {
            titles.add(dto.getName());
            fragments.add(getFragment(dto.getId()));
        }
        // More than three tabs use their natural widths, while up to three share the strip
        // equally; three tabs get one third each.
        if (titles.size()>3){
            mTabLayout.setTabSpaceEqual(false);
        }else{
            mTabLayout.setTabSpaceEqual(true);
        }

        // getChildFragmentManager needs an attached fragment, so a detached fragment stops here
        // after the list field and tab spacing have already been updated.
        if(!isAdded()){
            return;
        }

        mPagerAdapter=new SearchViewPagerAdapter(fragments,titles,getChildFragmentManager());
        // A limit of the tab count plus one keeps every category page alive; for example five tabs
        // give a limit of six, so switching tabs never recreates a list.
        mViewPager.setOffscreenPageLimit(titles.size()+1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        // Defaults to the first tab. A tabId from extraParams that matches the third category
        // gives index 2, and an unmatched id gives -1, which falls back to tab 0.
        int selectCurrent = 0;
        if (!StringUtil.isEmpty(extraParams)) {

            JsonObject extra = GsonUtil.getJsonObject(extraParams);
            String defaultTabId = null;
            if (extra.has("tabId")) {
                 defaultTabId = extra.get("tabId").getAsString();
                selectCurrent = getIndex(defaultTabId);
            }
        }
        if (selectCurrent >= 0) {
            mTabLayout.setCurrentTab(selectCurrent);
        } else {
            mTabLayout.setCurrentTab(0);
        }
        mTabLayout.notifyDataSetChanged();
    }

    private NewsListFragment getFragment(String id) {
        NewsListFragment fragment=new NewsListFragment();
        Bundle bundle = new Bundle();
        // List requests use CommonConfig.getServiceUrl plus a path, not CommonConfig.getUrl as the
        // category fetch does.
        bundle.putSerializable("params",getListParams(id, CommonConfig.getServiceUrl()+"/tongplatform/projects/zzhkg/v1/article/list"));
        // NewsListFragment reads this id to build its video tag.
        bundle.putString("id",id);
        //存本地缓存
        bundle.putBoolean("isSavaCache",true);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds paging with 20 items per page and sends the category id as both id and path in a JSON
     * string of default visitor params.
     */
    public ListParams getListParams(String id, String url) {
        ListParams listParams = new ListParams();
        listParams.setPageSize(20);
        listParams.setrClass(R.id.class);

        listParams.setServiceUrl(url);
        NewsListParams newsListParams = new NewsListParams();
        newsListParams.setId(id);
        newsListParams.setPath(id);

        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(newsListParams));
        return listParams;
    }
    @Override
    public void showEmptyView() {
        // While tabs exist the empty view is suppressed, so an empty reload keeps the current tabs
        // on screen.
        if(mPagerAdapter!=null && mPagerAdapter.getCount()>0){
            return;
        }
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        // With tabs already shown nothing happens. Otherwise no local error view is drawn; a
        // HomeNetErrorEvent is posted with this instance id and whether a cached category response
        // exists.
        if(mPagerAdapter!=null && mPagerAdapter.getCount()>0){
            return;
        }
        HomeNetErrorEvent event = new HomeNetErrorEvent();
        event.setInstanceId(getConfigDto().getInstanceId());
        String responserStr = PageCache.get(mContext).getString(serviceUrl);
        event.setHasCache(!TextUtils.isEmpty(responserStr));
        EventBus.getDefault().post(event);
    }

    @Override
    public void refresh() {
        hideEmptyView();
        hideErrorView();
        initFragment();
        super.refresh();
    }

    /**
     * Kept by setExtraParams and read by setListFragments, so a tabId that arrives before the tabs
     * exist is applied on the next build.
     */
    private String extraParams;

    /**
     * Linear search that returns the position of the matching category id, or -1 when there is no
     * list, no id or no match.
     */
    private int getIndex(String id) {
        if (articleCategoryManageRcmdDTOList == null) {
            return -1;
        }
        if (StringUtil.isEmpty(id)) {
            return -1;
        }
        int index = 0;
        for (ArticleCategoryManageRcmdDTO dto : articleCategoryManageRcmdDTOList) {
            if (id.equals(dto.getId())) {
                return index;
            }
            index++;
        }
        return -1;
    }


    @Override
    public void setExtraParams(String extraParams) {
        if (StringUtil.isEmpty(extraParams)) {
            return;
        }
        this.extraParams = extraParams;

        if (mTabLayout == null) {
            return;
        }
        JsonObject jsonObject = GsonUtil.getJsonObject(extraParams);
        if (jsonObject.has("tabId")) {
            String tabId = jsonObject.get("tabId").getAsString();
            int index = getIndex(tabId);
            if (index >= 0) {
                mTabLayout.setCurrentTab(index);
                mTabLayout.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posting this event makes the fragment rebuild its tabs from the cache and refetch.
     */
    public static class NewsFragmentEvent {

    }

    /**
     * Carries the tab position that the fragment selects when it receives this event.
     */
    public static class NewsFragmentTabEvent {
        private int selectTab;

        public int getSelectTab() {
            return selectTab;
        }

        public void setSelectTab(int selectTab) {
            this.selectTab = selectTab;
        }
    }
}
