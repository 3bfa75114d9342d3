package com.pelnetro.bigapp.component.accomponentcategory.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.SortAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * 工作 列表首页
 */
public class CategoryFragment extends BaseFragment<ModuleOptionsDTO> implements CheckListener,
        View.OnClickListener{

    private RecyclerView rvSort;

    FrameLayout linFragment;

    /**
     * Right-hand detail pane created by createFragment. It stays null until the first category
     * list is rendered, which is why the left-list click handler checks it before selecting.
     */
    private SortDetailFragment mSortDetailFragment;
    /**
     * Position key for the pinned-service request, set with setPositionId. When it is empty,
     * getServiceList skips the pinned request entirely.
     */
    private String positionId;
    private SortAdapter mSortAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView tv_title;

    private View mMyServiceView;
    private View view;
    private Context mContext;
    RelativeLayout toolBarSearch;
    private View tv_top_edit;
    /**
     * Current category list, replaced by cached data, network data or the merge in
     * requestFinishListener. setChecked reads it for offsets, the empty and error overrides check
     * it, and it is passed to the edit page.
     */
    private List<ServiceCategoryDTO> categoryDTOList;
    private List<TodoCountDTO> todoCountDTOList = new ArrayList<>();
    View itemView;

    /**
     * Runs the first load 300 ms after the view exists because the pinned row needs real widths.
     * lineTopView must have been laid out, and tempView, a detached copy of one pinned item, must
     * be measured before updateTopList can work out how many icons fit.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 在oncreatview方法里获取到的view的width是0，所以这里需要延迟处理
         */
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with it
                // lets the item take its natural size with no real bound.
                int width = View.MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int height = View.MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, View.MeasureSpec.AT_MOST);
                tempView.measure(width, height);
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth()
                        + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());
                // If either width is still 0 here, updateTopList returns without drawing, and the
                // pinned row stays empty until a later refresh.
                lineTopWidth = lineTopView.getMeasuredWidth();
                tempWidth = tempView.getMeasuredWidth();
                getServiceList();
            }
        }, 300);
    }

    /**
     * Inflates the layout and wires the views, then registers the reconnect receiver and two
     * router subscriptions. All three are released in onDestroyView, so the registrations here and
     * the releases there must stay paired.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater,
                                      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categoryed, container, false);
        mContext = getActivity();
        // The spacer bar is shown and sized to the status bar height only on KitKat and newer, and
        // only when isShowFragmentBar is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isShowFragmentBar) {
                LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
                ll_bar.setVisibility(View.VISIBLE);
                ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            }
        }
        initView(view);
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        // The receiver is registered on the activity context stored in mContext, and onDestroyView
        // unregisters it from that same context.
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        setShowTitle(isShowTitle());
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        return view;
    }

    LinearLayout linear_bar;
    private LinearLayout lineTopView;
    private View line_top_spot;
    /**
     * Looks up every view once and stores it in a field. Later methods use these fields directly,
     * so this must run before isShowFragmentBarBar and initComponentWithDataConfig.
     */
    private void initView(View view) {
        linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
        mMyServiceView = view.findViewById(R.id.my_service_ll);
        toolBarSearch = (RelativeLayout) view.findViewById(R.id.relv);
        tv_top_edit = (View) view.findViewById(R.id.tv_top_edit);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        String topTitle = getTopTitle();
        if(!TextUtils.isEmpty(topTitle)){
            tv_title.setText(topTitle);
        }
        linear_bar.setVisibility(View.VISIBLE);
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);
        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);

        lineTopView = (LinearLayout) view.findViewById(R.id.line_topview);
        line_top_spot = (View) view.findViewById(R.id.line_top_spot);
        // Inflated without a parent only so onViewCreated can measure the width of one pinned
        // item; it is never added to the screen.
        tempView = View.inflate(mContext, R.layout.item_service_top, null);

    }
    /**
     * Switches between the search toolbar and the "my service" entry. With isShowFragmentBar false
     * the toolbar is hidden and the entry shown; with true it is the reverse. Both views open the
     * edit page through onClick.
     */
    private void isShowFragmentBarBar(final boolean isShowFragmentBar) {
        if(!isShowFragmentBar){
            if(toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
                mMyServiceView.setVisibility(View.VISIBLE);
            }
        }else{
            mMyServiceView.setVisibility(View.GONE);
            toolBarSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShowTitle(final boolean showTitle) {
        super.setShowTitle(showTitle);
        // setShowTitle can be called before the layout is inflated. The base class still records
        // the flag, and the views are updated once onCreateCustomView calls this again.
        if (view == null) {
            return;
        }
        if (showTitle) {
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);
            ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            if(toolBarSearch!=null){
                toolBarSearch.setVisibility(View.VISIBLE);
            }

        } else {
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.GONE);
            if(toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 对组件进行初始化
     *
     * @return void
     */
    private void initComponentWithDataConfig() {
        // When the config names a navigation bar module, its toolbar fragment is requested through
        // the router and placed in R.id.relv. Without such a config, the plain title text is shown
        // instead.
        ModuleOptionsDTO configDto = getConfigDto();
        // 资源位的配置信息
        if (configDto != null
                && configDto.getOptions() != null
                && configDto.getOptions().getNavigationBar() != null) {
            getToolBarView(configDto.getOptions().getNavigationBar().moduleId, configDto.getOptions().getNavigationBar().instanceId);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    private void getToolBarView(String moduleId, String instanceId) {
        if(moduleId!=null){
            String url = moduleId + "://method/getView?id="+instanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url),
                    new RouterCallback<Fragment>() {
                        @Override
                        public void callback(Result<Fragment> result) {
                            if (result != null
                                    && result.getCode() == 0) {
                                Fragment fragment = result.getData();
                                addFragmentContent(R.id.relv, fragment);
                            }
                        }
                    });
        }
    }


    /**
     * Adds a child fragment to the given container without removing what is already there, so
     * repeated calls stack fragments in the same container.
     */
    public void addFragmentContent(int containerId, Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(containerId, fragment);
        // commitAllowingStateLoss lets the commit go through even if the router answers after the
        // activity has saved its state; in that case the transaction can be lost when the activity
        // is restored.
        ft.commitAllowingStateLoss();
    }

    private String serviceUrl;
    /**
     * Page size sent with the pinned-service request and passed on to the edit page.
     */
    private int pageSize;
    /**
     * Left-list index last clicked, stored by the adapter's click listener.
     */
    public int targetPosition;
    /**
     * Pinned services shown in the top row. They come from the cache, the network or the edit page
     * result, and are passed back to the edit page.
     */
    ArrayList<ServiceListDTO> headSavelist;
    ImageView itemImg;
    /**
     * Widths in pixels of the pinned row container and of one measured pinned item. Both must be
     * positive before updateTopList draws anything.
     */
    int lineTopWidth;
    int tempWidth;
    View tempView;
    /**
     * Entry point for every reload: the first delayed load, the reconnect broadcast, the
     * homeRefresh router event and, for app type "3", each resume after the first load.
     */
    private void getServiceList(){
        if(!TextUtils.isEmpty(positionId)){
            //获取置顶的数据
            getTopRequest();
        }
        allRequest();
    }
    private int requestTurn = 0;
    /**
     * Both flags are cleared at the start of each allRequest and set by the matching success or
     * failure callback. The merge runs only once both are true.
     */
    private boolean isTodoFinish;
    private boolean isServiceFinish;
    /**
     * Resets the request bookkeeping and renders cached categories on the first load only. It then
     * starts the network requests and clears isInit, so later calls skip the cache step.
     */
    private void allRequest() {
        requestTurn = 0;
        isTodoFinish = false;
        isServiceFinish = false;
        serviceUrl = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        final List<ServiceCategoryDTO> list;
        // 先获取缓存的数据
        String cache = PageCache.get(getActivity()).getString(serviceUrl);
        // Cached data is used only while isInit is true, so only the very first load paints from
        // the cache before the network answers.
        if (!StringUtil.isEmpty(cache) && isInit) {
            list = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(cache,
                    new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
            categoryDTOList = list;
            handleData();
            if (list != null && list.size() > 0) {
                initLeftList(list);
                createFragment(list);
                int position = selectPosition(list);
                setChecked(position, true);
            } else {
                showEmptyView();
            }
        }
        if ("3".equals(CommonConfig.getAppType())) {
            doGetTodoCount();
        }

        AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject json) {
                // requestTurn and the finished flag are set before the null check, so a null body
                // still counts as finished, but the listener is not called from here.
                requestTurn = 2;
                isServiceFinish = true;
                if(o == null){
                    return;
                }
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                String data = o.toString();
                SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab_SERVICE_DATA", data);
                // 先判断当前返回的服务列表跟上次缓存的是否一设，如果一致，直接返回
                PageCache pageCache = PageCache.get(getActivity());
                // Comparing with the cached text avoids rebuilding the adapter and fragment when
                // nothing changed. A changed response is cached under serviceUrl before it is
                // parsed.
                if (!pageCache.equals(data, pageCache.getString(serviceUrl))) {
                    // 不一致，执行如下代码，并缓存
                    pageCache.saveString(serviceUrl, data);
                    List<ServiceCategoryDTO> list = (List<ServiceCategoryDTO>) GsonUtil
                            .jsonToBean(
                                    data,
                                    new TypeToken<List<ServiceCategoryDTO>>() {
                                    }.getType());
                    categoryDTOList = list;
                    handleData();
                    if (list != null && list.size() > 0) {
                        if ("3".equals(CommonConfig.getAppType())) {
                            requestFinishListener.onRequestFinish(categoryDTOList,new ArrayList<TodoCountDTO>());
                        }else {
                            initLeftList(list);
                            createFragment(list);
                            int position = selectPosition(list);
                            setChecked(position, true);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    if ("3".equals(CommonConfig.getAppType())) {
                        List<ServiceCategoryDTO> list = (List<ServiceCategoryDTO>) GsonUtil
                                .jsonToBean(
                                        data,
                                        new TypeToken<List<ServiceCategoryDTO>>() {
                                        }.getType());
                        categoryDTOList = list;
                        handleData();
                        if (list != null && list.size() > 0) {
                            requestFinishListener.onRequestFinish(categoryDTOList,new ArrayList<TodoCountDTO>());
                        } else {
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject json) {
                requestTurn = 2;
                isServiceFinish = true;
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject json) {
                requestTurn = 2;
                isServiceFinish = true;
                return onFail(json);
            }
        });
        // Cleared after the first call, so the cache branch above and the resume reload in
        // onResume behave differently in later rounds.
        isInit = false;
    }

    private void doGetTodoCount() {
        String getTodoCountUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker";
        AppHttpUtils.getJson(getActivity(), getTodoCountUrl, new AppHttpResultHandler<JsonArray>() {

            @Override
            public void onSuccess(JsonArray jsonArray, JsonObject json) {
                hideLoadingView();
                requestTurn = 1;
                isTodoFinish = true;
                List<ServiceCategoryDTO> list2 = new ArrayList<>();
                if (jsonArray != null) {
                    List<TodoCountDTO> temp = (List<TodoCountDTO>) GsonUtil
                            .jsonToBean(
                                    jsonArray.toString(),
                                    new TypeToken<List<TodoCountDTO>>() {
                                    }.getType());
                    // Saved so that, if the category request finishes after this one, the merge
                    // can read these counts back from SharedPreferences.
                    SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab_TODOCOUNT", GsonUtil.getJsonStr(temp));
                    requestFinishListener.onRequestFinish(list2,temp);
                } else {
                    requestFinishListener.onRequestFinish(list2,new ArrayList<TodoCountDTO>());
                }
            }

            @Override
            public boolean onFail(JsonObject json) {
                requestTurn = 1;
                isTodoFinish = true;
                List<ServiceCategoryDTO> list2 = new ArrayList<>();
                requestFinishListener.onRequestFinish(list2,new ArrayList<TodoCountDTO>());

                return true;
            }

            @Override
            public boolean onSysFail(JsonObject json) {
                requestTurn = 1;
                isTodoFinish = true;
                List<ServiceCategoryDTO> list2 = new ArrayList<>();
                requestFinishListener.onRequestFinish(list2,new ArrayList<TodoCountDTO>());

                return true;
            }
        });
    }

    /**
     * Recomputes reminder marks for every service in categoryDTOList and sets each category's
     * hasNew flag. Example: a category with three services, two of which get the corner-sign type,
     * ends with hasNew true; with none, it ends false.
     */
    private void handleData() {
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            for (ServiceCategoryDTO dto : categoryDTOList) {
                ArrayList<ServiceListDTO> serviceList = dto.getServiceList();
                int count = 0;
                if (serviceList != null) {
                    for (ServiceListDTO sub : serviceList) {
                        RedPointComponentDTO redPoit = null;
                        // Red points are looked up by the config instance id and the service id.
                        // Without a config, every service falls through to type 0.
                        if (getConfigDto() != null) {
                            redPoit = ServiceTipsWrapper.getInstance(mContext)
                                    .getRedPoint(getConfigDto().getInstanceId(), sub.getId());
                        }
                        if (redPoit != null) {
                            sub.setRemindStyleType(redPoit.getRemindType());
                            sub.setRemindStylePicUrl(redPoit.getRemindPicId());
                            sub.setRemindStyleContent(redPoit.getRemindContent());
                        } else {
                            sub.setRemindStyleType(0);
                        }
                        if (sub.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN
                                .getCode()) {
                            count += 1;
                        }
                    }
                    dto.setServiceList(serviceList);
                }
                // Set even when serviceList is null; count is then 0 and hasNew becomes false.
                dto.setHasNew((count > 0));
            }
        }
    }

    /**
     * 获取置顶的数据
     */
    private void getTopRequest() {
        // Posts positionId and pageSize as JSON. Cached pinned services are drawn first if
        // present, and the network answer replaces them only when its text differs from the cache.
        Map<String, Object> topmap = new HashMap<>();
        topmap.put("positionId", positionId);
        topmap.put("pageSize", pageSize);
        final String serviceListUrl = UrlParam.reqServerList.getFinalUrl();
        // 先获取缓存的数据
        final String cache = PageCache.get(getActivity()).getString(serviceListUrl);
        if (cache != null) {
            headSavelist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(cache,
                    new TypeToken<List<ServiceListDTO>>() {
                    }.getType());
            if (headSavelist != null && headSavelist.size() > 0) {
                updateTopList();
            }
        }
        // The request URL is rebuilt against the current service host, while the cache key is the
        // final URL read above and again in the callback.
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(),
                UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(topmap).toString(),
                new RequestComplete() {

                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        try {
                            String serviceListStr = response.getResponseString();
                            if (TextUtils.isEmpty(serviceListStr)) {
                                return;
                            }
                            String serviceListUrl = UrlParam.reqServerList.getFinalUrl();
                            // 对比下是否同一设
                            PageCache pageCache = PageCache.get(getActivity());
                            // An unchanged response leaves the row as drawn from the cache. A
                            // changed one is cached first and then parsed.
                            if (!pageCache.equals(serviceListStr, pageCache.getString(serviceListUrl))) {
                                // 不一致，执行如下代码，并缓存
                                pageCache.saveString(serviceListUrl, serviceListStr);
                                headSavelist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(serviceListStr,
                                        new TypeToken<List<ServiceListDTO>>() {
                                        }.getType());
                                if (headSavelist != null && headSavelist.size() > 0) {
                                    updateTopList();
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Returns the index of the first category whose id equals initIndexServiceId, or 0 when no id
     * is set or none matches. Example: ids "a", "b", "c" with "b" give 1; "z" gives 0.
     */
    private int selectPosition(List<ServiceCategoryDTO> list) {
        if (TextUtils.isEmpty(initIndexServiceId)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (id.equals(initIndexServiceId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * CheckListener callback from the detail fragment, which receives this fragment as its
     * listener in createFragment. The flag is passed straight to setChecked.
     */
    @Override
    public void check(int position, boolean checked) {
        setChecked(position, checked);
    }

    /**
     * Both the toolbar edit button and the "my service" entry open the edit page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_top_edit || id == R.id.my_service_ll) {

            goToEditServicePage();

        }
    }

    /**
     * 跳转到编辑页面
     */
    private void goToEditServicePage() {
        // 判断登录
        ACRouter.getACRouter().getmClient().invoke(getActivity(),
                new ACUri("ACComponentLogin://method/login"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        // The edit page opens only when the login call reports true. It receives
                        // the pinned-service key, page size, current categories and pinned list,
                        // and its result comes back through onActivityResult under EDIT_SERVICE.
                        if (result.getData()) {
                            Intent intent = new Intent(mContext, EditServiceActivity.class);
                            intent.putExtra("id", positionId);
                            intent.putExtra("pageSize", pageSize);
                            intent.putExtra("categoryDTOList", (Serializable) categoryDTOList);
                            intent.putExtra("ServiceSubsetList", headSavelist);
                            startActivityForResult(intent, EDIT_SERVICE);
                        }
                    }
                });
    }

    /**
     * Request code for the edit page, matched in onActivityResult.
     */
    public static final int EDIT_SERVICE = 920;

    /**
     * True until the first allRequest has run its setup. It gates the cache render there and the
     * resume reload in onResume.
     */
    private boolean isInit = true;

    /**
     * Must be called before the first load runs, since getServiceList and getTopRequest read these
     * values.
     */
    public void setPositionId(String positionId, int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }

    /*************************右侧联动**************************************************/
    private boolean isMoved;
    /**
     * Builds a fresh layout manager and adapter from the category names and hasNew flags, one left
     * entry per category in the same order, so left index i matches category i.
     */
    private void initLeftList(List<ServiceCategoryDTO> rightList) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvSort.setLayoutManager(mLinearLayoutManager);
        List<SortBean> leftList = new ArrayList<>();
        for (int i = 0; i < rightList.size(); i++) {
            SortBean left = new SortBean();
            left.setName(rightList.get(i).getName());
            left.setHasNew(rightList.get(i).isHasNew());
            leftList.add(left);
        }
        // 设置适配器
        mSortAdapter = new SortAdapter(getContext(), leftList, new RvListener() {
            @Override
            public void onItemClick(int position, int targetPosition) {
                // Sets isMoved before selecting. The next setChecked call with isClick false, such
                // as one arriving through check, then only clears the flag instead of moving the
                // highlight again.
                if (mSortDetailFragment != null) {
                    isMoved = true;
                    CategoryFragment.this.targetPosition = targetPosition;
                    setChecked(targetPosition, true);
                }
            }
        });
        rvSort.setAdapter(mSortAdapter);
    }

    /**
     * 刷新左边列表的任务状态
     * @param categoryDTOList
     */
    private void refreshLeftList(List<ServiceCategoryDTO> categoryDTOList) {
        // Updates the hasNew dots in place when the left list already has the same number of
        // entries; otherwise the adapter is rebuilt. Null input leaves the list untouched.
        if (categoryDTOList == null){
            return;
        }
        if (mSortAdapter != null && categoryDTOList.size() == mSortAdapter.getList().size()){
            List<SortBean> list = mSortAdapter.getList();
            for (int i = 0; i < categoryDTOList.size(); i++) {
                list.get(i).setHasNew(categoryDTOList.get(i).isHasNew());
            }
            mSortAdapter.notifyDataSetChanged();
        }else {
            initLeftList(categoryDTOList);
        }
    }
    /**
     * With isClick true, highlights the entry and scrolls the detail fragment. With isClick false,
     * it only highlights, unless isMoved is set, in which case the call just clears the flag.
     */
    private void setChecked(int position, boolean isClick) {
        Log.d("p-------->", String.valueOf(position));
        if (isClick) {
            mSortAdapter.setCheckedPosition(position);
            // The detail index adds the service counts of all earlier categories to the position.
            // Example: categories with 3 and 5 services before position 2 give p = 8, so setData
            // receives 10.
            int p = 0;
            for (int i = 0; i < position; i++) {
                if (categoryDTOList.size() != 0 && categoryDTOList.get(i) != null
                        && categoryDTOList.get(i).getServiceList() != null){
                    p += categoryDTOList.get(i).getServiceList().size();
                }
            }
            mSortDetailFragment.setData(position + p);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else if(isMoved){
            isMoved = false;
        }else {
            mSortAdapter.setCheckedPosition(position);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }

        // Runs even for the call that only cleared isMoved, so the left list still centres on the
        // given position.
        moveToCenter(position);

    }

    /**
     * 将选中的item移到中央
     * @param position
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以便于计算距离顶部的高度，从而进行移动居中
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        // Only an entry that is on screen has a child view. Example: position 7 with first visible
        // item 3 uses child 4; with its top at 600 and a list height of 1000, the list scrolls by
        // 100.
        if (childAt != null) {
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            //移动位置
            rvSort.smoothScrollBy(0, y);
        }
    }


    /**
     * Replaces the detail pane with a new SortDetailFragment. It receives the whole category list
     * as the "right" argument, this fragment as its check listener, and the same config.
     */
    private void createFragment(List<ServiceCategoryDTO> list) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        mSortDetailFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", (Serializable) list);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        mSortDetailFragment.setConfigDto(getConfigDto());
        ft.replace(R.id.lin_fragment, mSortDetailFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Read in onCreateCustomView, so it takes effect only when called before the view is created.
     */
    public void setShowFragmentBar(boolean isShowTopBar){
        this.isShowFragmentBar = isShowTopBar;
    }

    /**
     * Defaults to true, which shows the search toolbar and the spacer bar.
     */
    boolean isShowFragmentBar = true;

    /**
     * Only a successful EDIT_SERVICE result with data redraws the pinned row. If SAVE_LIST is
     * empty or missing, headSavelist is replaced but the old row stays on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDIT_SERVICE) {
                if (data != null) {
                    headSavelist = (ArrayList<ServiceListDTO>) data.getSerializableExtra("SAVE_LIST");
                    if (headSavelist != null && headSavelist.size() > 0) {
                        updateTopList();
                    }
                }
            }
        }
    }

    /**
     * Redraws the pinned row with as many icons as fit. Example: a 500 px row and a 120 px item
     * give without = 4; six pinned services show four and reveal the overflow dot, while three
     * show all three and hide it.
     */
    private void updateTopList() {
        if(lineTopWidth<=0||tempWidth<=0){
            return;
        }
        if (headSavelist == null || headSavelist.size() == 0 || lineTopView == null){
            return;
        }
        lineTopView.removeAllViews();
        int width = lineTopWidth;
        int defwidth = tempWidth;
        int without = width / defwidth;// 向下取整
        int total = 0;
        if (headSavelist.size() > without) {
            total = without;
            line_top_spot.setVisibility(View.VISIBLE);
        } else {
            total = headSavelist.size();
            line_top_spot.setVisibility(View.INVISIBLE);
        }
        // Each icon is a new inflation of the item layout. When a service has no icon URL, no
        // image is loaded for it.
        for (int i = 0; i < total; i++) {
            itemView = View.inflate(mContext, R.layout.item_service_top, null);
            itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
            String imgUrl = headSavelist.get(i).getIconUrl();
            if (!StringUtil.isEmpty(imgUrl)) {
                UniversalImageLoaderUtils.displayImage(imgUrl, itemImg, R.drawable.icon_my_custom_default);
            }
            lineTopView.addView(itemView);
        }
    }
    /**
     * The empty state is shown only when no categories are displayed, so an empty response never
     * hides data already on screen.
     */
    @Override
    public void showEmptyView() {
        if(categoryDTOList!=null&&categoryDTOList.size()>0){

        }else{
            super.showEmptyView();
        }
    }

    /**
     * Instead of drawing an error view, posts a HomeNetErrorEvent, and only when no categories are
     * displayed. hasCache tells receivers whether cached category data exists.
     */
    @Override
    public void showErrorView() {
        if(categoryDTOList!=null&&categoryDTOList.size()>0){

        }else {
            HomeNetErrorEvent homeNetErrorEvent = new HomeNetErrorEvent();
            if (getConfigDto() != null) {
                homeNetErrorEvent.setInstanceId(getConfigDto().getInstanceId());
            }
            homeNetErrorEvent.setHasCache(!TextUtils.isEmpty(PageCache.get(mContext).getString(serviceUrl)));
            EventBus.getDefault().post(homeNetErrorEvent);
        }
    }

    // 网络恢复广播
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        // Reloads everything when the reconnect broadcast registered in onCreateCustomView
        // arrives.
        @Override
        public void onReceive(Context context, Intent intent) {
            getServiceList();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if ("3".equals(CommonConfig.appType)) {
            if(!isInit){
                getServiceList();
            }

        }
    }

    /**
     * Reloads on the homeRefresh event, but not when the fragment is no longer attached.
     */
    private RouterCallback routerCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if(getActivity()==null){
                return;
            }
            getServiceList();
        }
    };
    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            try {
                if (getActivity() == null) {
                    return;
                }
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!"3".equals(CommonConfig.appType)){
                                handleData();
                            }
                            refreshLeftList(categoryDTOList);
                        }
                    }, 300);
                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * Removes the router subscriptions and the receiver registered in onCreateCustomView before
     * the view is torn down.
     */
    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    /**
     * Category id to select on first render; see selectPosition.
     */
    private String initIndexServiceId;

    public String getInitIndexServiceId() {
        return initIndexServiceId;
    }

    public void setInitIndexServiceId(String initIndexServiceId) {
        this.initIndexServiceId = initIndexServiceId;
    }
    private  OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ServiceCategoryDTO> categoryDTOList,List<TodoCountDTO>todoCountDTO) {
            if ("3".equals(CommonConfig.getAppType()) && isTodoFinish && isServiceFinish) {
                if(requestTurn==1){
                    String serviceListStr = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab_SERVICE_DATA", "");
                    List<ServiceCategoryDTO>listTemp = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(serviceListStr,
                            new TypeToken<List<ServiceCategoryDTO>>() {
                            }.getType());
                    CategoryFragment.this.categoryDTOList = listTemp;
                    CategoryFragment.this.todoCountDTOList = todoCountDTO;
                }else {
                    String todoCountStr = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab_TODOCOUNT", "");
                    List<TodoCountDTO>listTemp = (List<TodoCountDTO>) GsonUtil.jsonToBean(todoCountStr,
                            new TypeToken<List<TodoCountDTO>>() {
                            }.getType());;
                    CategoryFragment.this.categoryDTOList = categoryDTOList;
                    CategoryFragment.this.todoCountDTOList = listTemp;
                }
                if(CategoryFragment.this.todoCountDTOList ==null){
                    CategoryFragment.this.todoCountDTOList =new ArrayList<>();
                }
                for (int k = 0; CategoryFragment.this.categoryDTOList != null && k < CategoryFragment.this.categoryDTOList.size(); k++) {
                    ServiceCategoryDTO serviceCategoryDTO = CategoryFragment.this.categoryDTOList.get(k);
                    if (serviceCategoryDTO == null) {
                        return;
                    }
                    for(int i=0;serviceCategoryDTO.getServiceList() != null && i<serviceCategoryDTO.getServiceList().size();i++){
                        ServiceListDTO serviceListDTO = serviceCategoryDTO.getServiceList().get(i);
                        for(int j = 0;j< CategoryFragment.this.todoCountDTOList.size();j++){
                            TodoCountDTO todoCountDTO1 = CategoryFragment.this.todoCountDTOList.get(j);
                            if(todoCountDTO1.getUrl().equals(serviceListDTO.getUrl())){
                                serviceListDTO.setRemindStyleType(4);
                                serviceListDTO.setRemindStyleContent(todoCountDTO1.getCount());                        }
                        }
                    }
                }
                if (CategoryFragment.this.categoryDTOList != null && CategoryFragment.this.categoryDTOList.size() > 0) {
                    // When both panes already exist, only the detail data is replaced. Otherwise
                    // the panes are built and the initial category is selected.
                    if(null!=mSortAdapter && null!=mSortDetailFragment ){
                        mSortDetailFragment.setServiceCategoryData(CategoryFragment.this.categoryDTOList);
                    }else {
                        initLeftList(CategoryFragment.this.categoryDTOList);
                        createFragment(CategoryFragment.this.categoryDTOList);
                        int position = selectPosition(CategoryFragment.this.categoryDTOList);
                        setChecked(position, true);
                    }

                } else {
                    showEmptyView();
                }
            }

        }
    };
    /**
     * Callback that hands each request's result to the merge.
     */
    public interface OnRequestFinishListener {
        public void onRequestFinish(List<ServiceCategoryDTO>categoryDTOList, List<TodoCountDTO> todoCountDTOList);
    }
}
