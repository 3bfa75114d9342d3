/*
 * Shows a horizontal strip of service categories above a child detail fragment, plus a top row of
 * icons for the user's chosen services, and keeps both in step with cached and fresh server data.
 * View creation inflates the layout, sets up the status-bar spacer and toolbar, and registers for
 * the reconnect broadcast and two router topics. After a 300 ms delay it measures the top row and
 * starts the first load through getServiceList. allRequest draws the category list from PageCache
 * first, then fetches it; for app type "3" it also fetches to-do counts, and requestFinishListener
 * merges both once isTodoFinish and isServiceFinish are set. Tab clicks and detail-fragment
 * callbacks both go through setChecked, so the strip selection and the detail scroll position stay
 * aligned.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import org.greenrobot.eventbus.Subscribe;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * The type parameter ModuleOptionsDTO is the config type that getConfigDto returns; that config
 * supplies the navigation-bar module, the instance id for red points and the detail fragment's
 * config.
 */
public class CategoryFragmentV2 extends BaseFragment<ModuleOptionsDTO> implements CheckListener,View.OnClickListener {

    /**
     * Request code for the edit-service screen; onActivityResult reads the saved top list back
     * only when the result carries this code.
     */
    public static final int EDIT_SERVICE = 0x398;
    private View view;

    private RecyclerView rvSort;
    FrameLayout linFragment;

    private TextView mTv_my_service;
    private View mMyServiceView;

    private View tv_top_edit;

    LinearLayout linear_bar;
    int lineTopWidth;
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    private SortAdapterV2 mSortAdapter;
    private SortDetailFragmentV2 mSortDetailFragment;
    /**
     * Set by a tab click just before setChecked runs with isClick true. The next setChecked call
     * with isClick false clears it and, that one time, skips scrolling and re-selecting the strip.
     */
    private boolean isMoved;
    private List<ServiceCategoryDTO> categoryDTOList;
    private List<TodoCountDTO> todoCountDTOList = new ArrayList<>();
    /**
     * Both flags are reset in allRequest and set by each request's success and failure callbacks.
     * requestFinishListener goes on only when both are true.
     */
    private boolean isTodoFinish, isServiceFinish;
    boolean isShowFragmentBar = true;//是否要偏移状态栏
    /**
     * Records which request answered last: 1 for the to-do count, 2 for the categories.
     * requestFinishListener uses it to decide which half comes from its arguments and which from
     * SharedPreferences.
     */
    private int requestTurn = 0;
    /**
     * Row that holds the top icons; its measured width, stored in lineTopWidth, sets how many
     * icons fit.
     */
    private LinearLayout lineTopView;
    View itemView;
    ImageView itemImg ;

    /**
     * Measured width of one item_service_top view (tempView). Together with lineTopWidth it gives
     * the icon capacity of the top row.
     */
    int tempWidth;
    View tempView;
    /**
     * Services shown in the top row. It is filled from PageCache, the server or the edit screen's
     * result, and is also passed to the edit screen.
     */
    ArrayList<ServiceListDTO> headSavelist;
    private String positionId;
    private int pageSize;
    /**
     * Overflow marker, made visible only when more services exist than fit in the top row.
     */
    private View line_top_spot;
    RelativeLayout toolBarSearch;
    private TextView tv_title;
    /**
     * True until the first allRequest has dispatched its request. The cached category list is
     * drawn only on that first pass, and onResume reloads only after it.
     */
    private boolean isInit = true;
    /**
     * Category list URL. It is also the PageCache key, which showErrorView reads to report whether
     * a cached copy exists.
     */
    private String serviceUrl;
    private String serviceTypeid;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field stays null until here; setShowTitle and serviceAccessCallback return
        // early while it is null.
        view = inflater.inflate(R.layout.servicetab_v2_fragment_categoryed, container, false);
        mContext = getActivity();
        // On KitKat and later, with the offset flag on, ll_bar is sized to the status-bar height
        // so the content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isShowFragmentBar) {
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);
            ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        // initView must run before the next calls, because they use toolBarSearch, mMyServiceView
        // and tv_title, which it looks up.
        initView(view);
        bindView();
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        // The reconnect broadcast triggers a full reload. The receiver is paired with
        // unregisterReceiver in onDestroyView through the same mContext.
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        // Runs after isShowFragmentBarBar, so the title flag has the final say over the toolbar
        // and ll_bar visibility.
        setShowTitle(isShowTitle());
        // The callbacks are kept as fields because unSubscribe in onDestroyView must be given the
        // same objects that were subscribed here.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    /**
     * With the offset off, the search toolbar is hidden and the my-service entry shown; with it
     * on, the reverse.
     */
    private void isShowFragmentBarBar(boolean isShowFragmentBar) {
        if(!isShowFragmentBar){
            if(toolBarSearch != null){
                toolBarSearch.setVisibility(View.GONE);
                mMyServiceView.setVisibility(View.VISIBLE);
            }
        }else{
            mMyServiceView.setVisibility(View.GONE);
            toolBarSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShowTitle(boolean isShowTitle) {
        super.setShowTitle(isShowTitle);
        if(view == null){
            return;
        }
        if(isShowTitle){
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);
            ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            if(toolBarSearch != null){
                toolBarSearch.setVisibility(View.VISIBLE);
            }
        }else{
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.GONE);
            if(toolBarSearch != null){
                toolBarSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the config names a navigation-bar module, that module's view is fetched through the
     * router into R.id.relv; otherwise the plain title text is made visible.
     */
    private void initComponentWithDataConfig() {
        ModuleOptionsDTO configDto = getConfigDto();
        if(configDto != null
                && configDto.getOptions() != null
                && configDto.getOptions().getNavigationBar() != null){
            String moduleComponent = configDto.getOptions().getNavigationBar().moduleId;
            String insanceId = configDto.getOptions().getNavigationBar().instanceId;
            getToolBarView(moduleComponent,insanceId);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }

    }
    private void getToolBarView(String moduleComponent, String instanceId) {
        if(moduleComponent != null){
            String url =  moduleComponent + "://method/getView?id="+instanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
                @Override
                public void callback(Result<Fragment> result) {
                    if(result != null && result.getCode() == 0){
                        Fragment data = result.getData();
                        addFragmentContent(R.id.relv, data);
                    }
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even when the router answers after the state
     * has been saved; such a change is not restored with saved state.
     */
    public void addFragmentContent(int id, Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(id, fragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 300 ms delay gives lineTopView time to be laid out so its measured width is known.
        // tempView is never attached, so it is measured by hand with AT_MOST and (1<<30)-1, the
        // largest size a MeasureSpec holds, which yields its natural width.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int widthSpec = View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST);
                tempView.measure(widthSpec,heightSpec);
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());
                // If either width is still 0 here, updateTopList draws nothing until the widths
                // are set on a later load.
                lineTopWidth= lineTopView.getMeasuredWidth();
                tempWidth = tempView.getMeasuredWidth();
                getServiceList();
            }
        },300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For app type "3", once the first load is done, both lists are requested again on every
        // resume.
        if("3".equals(CommonConfig.appType) && !isInit){
            getServiceList();
        }
    }

    /**
     * The top-row request runs only when positionId has been set; the category request always
     * runs.
     */
    private void getServiceList() {

        if (!TextUtils.isEmpty(positionId)) {
            getTopRequest();
        }

        allRequest();
    }

    /**
     * Resets the turn marker and both finish flags so that a fresh pair of responses is awaited.
     */
    public void allRequest(){
        requestTurn = 0 ;
        isTodoFinish = false;
        isServiceFinish = false;
        serviceUrl = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String jsonString = PageCache.get(getActivity()).getString(serviceUrl);
        // The cached list is drawn only on the first call, while isInit is true; later calls
        // redraw only from the network response.
        if(!StringUtil.isEmpty(jsonString) && isInit){
            categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(jsonString,new TypeToken<List<ServiceCategoryDTO>>(){}.getType());
            handleData();
            if(categoryDTOList != null && categoryDTOList.size() > 0){
                initLeftList(categoryDTOList);
                createFragment(categoryDTOList);
                int indexPosition = selectPosition(categoryDTOList);
                setChecked(indexPosition, true);
            }else{
                showEmptyView();
            }
        }

        // Only app type "3" fetches to-do counts. For other types requestFinishListener returns at
        // once, so the category response draws the views itself.
        if("3".equals(CommonConfig.getAppType())){
                doGetTodoCount();
        }

        AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject responseBody) {
                // The category request is marked as finished and last-returned before any early
                // return, so requestFinishListener can still merge when the body is null.
                requestTurn = 2 ;
                isServiceFinish = true;
                if(o == null){
                    // With a null body the listener gets the current categoryDTOList; for app type
                    // "3" this still completes the merge if the counts have arrived.
                    requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                    return;
                }
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                String responseString = o.toString();
                // The raw response is saved to SharedPreferences so that requestFinishListener can
                // read the categories back when the to-do request is the one that returns last.
                SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab2_SERVICE_DATA", responseString);
                PageCache pageCache = PageCache.get(getActivity());
                String cacheJson = pageCache.getString(serviceUrl);
                // Views are rebuilt only when the response differs from the PageCache copy. For
                // types other than "3", an unchanged response leaves the drawing from the cache in
                // place.
                if (!pageCache.equals(responseString, cacheJson)) {// 判读数据是否变化
                    pageCache.saveString(serviceUrl, responseString);
                    categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(responseString, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    handleData();
                    if(categoryDTOList != null && categoryDTOList.size() > 0){
                        // For app type "3", drawing waits for requestFinishListener so that the
                        // to-do badges are merged in first.
                        if("3".equals(CommonConfig.getAppType())){
                            requestFinishListener.onRequestFinish(categoryDTOList,new ArrayList<TodoCountDTO>());
                        }else {
                            initLeftList(categoryDTOList);
                            createFragment(categoryDTOList);
                            int indexPosition = selectPosition(categoryDTOList);
                            setChecked(indexPosition, true);
                        }
                    }else{
                        showEmptyView();
                    }
                }else if("3".equals(CommonConfig.getAppType())){
                    categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(responseString,new TypeToken<List<ServiceCategoryDTO>>(){}.getType());
                    handleData();
                    if(categoryDTOList != null && categoryDTOList.size() > 0){
                        requestFinishListener.onRequestFinish(categoryDTOList,new ArrayList<TodoCountDTO>());
                    }else{
                        showEmptyView();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject errorBody) {
                requestTurn = 2 ;
                isServiceFinish = true;
                // showErrorView does nothing while categories are loaded, so a failed refresh
                // keeps the current content.
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject errorBody) {
                requestTurn = 2 ;
                isServiceFinish = true;
                // Sets the same flags and then takes the onFail path.
                return onFail(errorBody);
            }
        });
        isInit =false;
    }

    //获取待我处理、待我登记数量
    private void doGetTodoCount() {
        // Every outcome ends in requestFinishListener; failures pass empty lists, so the merge
        // still runs, just without counts.
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray jsonArray, JsonObject jsonObject) {
                hideLoadingView();
                // If the category request has not answered yet, its callback later overwrites this
                // with 2, so the value left behind names the last responder.
                requestTurn = 1 ;
                isTodoFinish = true;
                if(jsonArray != null){
                    List<TodoCountDTO> todoCountDTOs = (List<TodoCountDTO>) GsonUtil.jsonToBean(jsonArray.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    // The counts are saved so that the merge can read them back when the category
                    // request is the one that returns last.
                    SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab2_TODOCOUNT", GsonUtil.getJsonStr(todoCountDTOs));
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(),todoCountDTOs);
                }else{
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(),new ArrayList<TodoCountDTO>());
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                requestTurn = 1 ;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(),new ArrayList<TodoCountDTO>());
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                requestTurn = 1 ;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(),new ArrayList<TodoCountDTO>());
                return true;
            }
        });
    }
    /**
     * Called by both requests, but it acts only for app type "3" and only once both flags are
     * true, which means on the second callback. For example, if categories return first, that call
     * exits early. When the to-do request then returns with turn 1, the categories are read from
     * SharedPreferences and the counts are taken from the argument.
     */
    private OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ServiceCategoryDTO> categoryDTOs, List<TodoCountDTO> todoCountDTOs) {
            //当都返回了 再继续下一步
            if(!"3".equals(CommonConfig.getAppType())
                    || !isTodoFinish || !isServiceFinish){
                return;
            }
            if(requestTurn == 1){//待办最后返回：分类数据取缓存
                // Reads the raw category JSON saved by allRequest, with "" as the default when
                // nothing has been saved.
                String jsonString = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab2_SERVICE_DATA", "");
                categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(jsonString,new TypeToken<List<ServiceCategoryDTO>>(){}.getType());
                todoCountDTOList = todoCountDTOs;
            }else{//分类最后返回：待办数据取缓存
                String jsonString = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab2_TODOCOUNT", "");
                todoCountDTOList = (List<TodoCountDTO>) GsonUtil.jsonToBean(jsonString,new TypeToken<List<TodoCountDTO>>(){}.getType());
                categoryDTOList = categoryDTOs;
            }
            // A missing count list becomes empty so that the matching loop below can run.
            if(todoCountDTOList == null){
                todoCountDTOList = new ArrayList<>();
            }
            // Each service whose URL exactly equals a to-do entry's URL gets remind type 4, with
            // the count as its content.
            if(categoryDTOList != null){
                for (int i = 0; i < categoryDTOList.size(); i++) {
                    ServiceCategoryDTO categoryDTO = categoryDTOList.get(i);
                    if(categoryDTO == null){
                        return;
                    }
                    for (int j = 0; categoryDTO.getServiceList() != null && j < categoryDTO.getServiceList().size(); j++) {
                        ServiceListDTO serviceListDTO = categoryDTO.getServiceList().get(j);
                        for (int j2 = 0; j2 < todoCountDTOList.size(); j2++) {
                            TodoCountDTO todoCountDTO = todoCountDTOList.get(j2);
                            if(todoCountDTO.getUrl().equals(serviceListDTO.getUrl())){
                                serviceListDTO.setRemindStyleType(4);
                                serviceListDTO.setRemindStyleContent(todoCountDTO.getCount());
                            }
                        }
                    }
                }
            }
            if(categoryDTOList != null && categoryDTOList.size() > 0){
                // If the strip and the detail fragment already exist, only the detail data is
                // replaced; otherwise both are built and the selected tab is set.
                if(mSortAdapter != null && mSortDetailFragment != null){
                    //刷新内容区域
                    mSortDetailFragment.setServiceCategoryData(categoryDTOList);
                }else{
                    initLeftList(categoryDTOList);
                    createFragment(categoryDTOList);
                    int indexPosition = selectPosition(categoryDTOList);
                    setChecked(indexPosition, true);
                }
            }else{
                showEmptyView();
            }

        }
    };

    /**
     * 处理数据
     */
    private void handleData() {
        // Each service gets the red-point record stored under this instance id and its own service
        // id; services without a record get remind type 0, and without a config every service gets
        // 0. A category's hasNew is true when at least one of its services has the CORNER_SIGN
        // type. For example, three services with one CORNER_SIGN give size 1, so hasNew is true.
        if(categoryDTOList!=null&&categoryDTOList.size()>0){
            for (ServiceCategoryDTO categoryDTO : categoryDTOList) {
                ArrayList<ServiceListDTO> serviceList = categoryDTO.getServiceList();
                int size = 0;
                if(serviceList!=null){
                    for (ServiceListDTO serviceListDTO : serviceList) {
                        RedPointComponentDTO redPoint = null;
                        if (getConfigDto() != null) {
                            redPoint = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceListDTO.getId());
                        }
                        if (redPoint != null) {
                            serviceListDTO.setRemindStyleType(redPoint.getRemindType());
                            serviceListDTO.setRemindStylePicUrl(redPoint.getRemindPicId());
                            serviceListDTO.setRemindStyleContent(redPoint.getRemindContent());
                        } else {
                            serviceListDTO.setRemindStyleType(0);
                        }
                        if(serviceListDTO.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()){
                            size ++;
                        }
                    }
                    categoryDTO.setServiceList(serviceList);
                }
                categoryDTO.setHasNew(size>0);
            }
        }
    }


    /**
     * Draws the cached top list first, using the request URL as the cache key. It then posts
     * positionId and pageSize and redraws only when the response differs from the cache; an empty
     * response keeps the current row.
     */
    private void getTopRequest(){
        Map<String,Object> param = new HashMap<>();
        param.put("positionId", positionId);
        param.put("pageSize", pageSize);
        String cachJson = UrlParam.reqServerList.getFinalUrl();
        String jsonString = PageCache.get(getActivity()).getString(cachJson);
        if(jsonString != null ){
            headSavelist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(jsonString,new TypeToken<List<ServiceListDTO>>(){}.getType());
            if (headSavelist != null && headSavelist.size() > 0) {
                updateTopList();
            }
        }
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(param).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                try{
                    String responseString = httpResponse.getResponseString();
                    if(TextUtils.isEmpty(responseString)){
                        return;
                    }
                    String cachJson = UrlParam.reqServerList.getFinalUrl();
                    PageCache pageCache = PageCache.get(getActivity());
                    String cacheJson = pageCache.getString(cachJson);
                    if (!pageCache.equals(responseString, cacheJson)) {// 判读数据是否变化
                        pageCache.saveString(cachJson, responseString);
                        List<ServiceListDTO> serviceListDTOs = (List<ServiceListDTO>) GsonUtil.jsonToBean(responseString,new TypeToken<List<ServiceListDTO>>(){}.getType());
                        headSavelist = (ArrayList<ServiceListDTO>) serviceListDTOs;
                        if (headSavelist != null && headSavelist.size() > 0) {
                            updateTopList();
                        }
                    }
                }catch (Exception e){

                }

            }
        });
    }

    /**
     * The isRegistered check matters because this runs on every view creation, while unregistering
     * happens only in onDestroy.
     */
    private void bindView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 初始化View
     *
     * @param view
     */
    private void initView( View view) {
        linear_bar =  view.findViewById(R.id.ll_bar);
        mMyServiceView =  view.findViewById(R.id.my_service_ll);
        toolBarSearch = view.findViewById(R.id.relv);
        tv_top_edit = view.findViewById(R.id.tv_top_edit);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title comes from the superclass; an empty value keeps the text from the layout.
        String topTitle = getTopTitle();
        if(!TextUtils.isEmpty(topTitle)){
            tv_title.setText(topTitle);
        }
        linear_bar.setVisibility(View.VISIBLE);
        mTv_my_service = view.findViewById(R.id.tv_my_service);

        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);
        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);
        lineTopView = (LinearLayout) view.findViewById(R.id.line_topview);
        line_top_spot = view.findViewById(R.id.line_top_spot);
        // A template item that is never attached; it is used only for measuring in onViewCreated,
        // and updateTopList inflates fresh items on each draw.
        tempView = View.inflate(mContext, R.layout.item_service_top, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String msg){
        if (msg.equals("requestCallBack")) {
        }
    }

    /**
     * Returns the index of the first category whose id equals serviceTypeid, and 0 when there is
     * no match or serviceTypeid is empty.
     */
    private int selectPosition(List<ServiceCategoryDTO> serviceCategoryDTOS) {
        if(TextUtils.isEmpty(serviceTypeid)){
            return 0;
        }
        for (int i = 0; i < serviceCategoryDTOS.size(); i++) {
            String id = serviceCategoryDTOS.get(i).getId();
            if(!TextUtils.isEmpty(id) && id.equals(serviceTypeid)){
                return i;
            }
        }
        return 0;
    }


    /**
     * CheckListener
     */
    @Override
    public void check(int position, boolean smooth) {
        setChecked(position, smooth);
    }

    @Override
    public void onClick(View view) {
        // Both the edit link and the my-service entry open the same edit screen.
        int id = view.getId();
        if (id == R.id.tv_top_edit) {
            goToEditServicePage();
        } else if (id == R.id.my_service_ll) {//我的服务
            goToEditServicePage();
        }
    }

    private void goToEditServicePage() {
        // Login is checked through the router first. Only when the result data is true does it
        // open the edit screen with positionId, pageSize, the categories and the current top list,
        // and wait for the EDIT_SERVICE result.
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> loginResult) {
                Boolean isLogin = loginResult.getData();
                if(isLogin){
                    Intent intent = new Intent(mContext, EditServiceActivity.class);
                    intent.putExtra("id",positionId);
                    intent.putExtra("pageSize", pageSize);
                    intent.putExtra("categoryDTOList", (Serializable) categoryDTOList);
                    intent.putExtra("ServiceSubsetList", headSavelist);
                    startActivityForResult(intent, EDIT_SERVICE);
                }
            }
        });

    }


    /**
     * 设置我的服务模块的位置及数量
     */
    public void setPositionId(String id, int pageSize){
            // Must be set before the delayed load in onViewCreated runs, because getServiceList
            // checks positionId at that moment.
            this.positionId = id;
            this.pageSize= pageSize;
    }

    /**
     * 初始化左侧添加资源
     */
    private void initLeftList(List<ServiceCategoryDTO> serviceCategoryDTOList) {
        // Rebuilds the strip with a new horizontal layout manager and one SortBean per category,
        // in the same order, carrying the category's name and hasNew flag.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(mLinearLayoutManager);
        List<SortBean> sortBeans = new ArrayList<>();
        for (int i = 0; i < serviceCategoryDTOList.size(); i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(serviceCategoryDTOList.get(i).getName());
            sortBean.setHasNew(serviceCategoryDTOList.get(i).isHasNew());
            sortBeans.add(sortBean);
        }
        // Clicks are ignored until the detail fragment exists, because setChecked drives that
        // fragment. isMoved tells setChecked that the change came from a tab click.
        mSortAdapter = new SortAdapterV2(getContext(), sortBeans, new RvListener() {
            @Override
            public void onItemClick(int view, int position) {

                //判空
                if (mSortDetailFragment == null) {
                    return;
                }
                isMoved = true;
                setChecked(position, true);
            }
        });
        rvSort.setAdapter(mSortAdapter);
    }


    /**
     * 刷新左侧分类列表
     * @param serviceCategoryDTOList
     */
    private void refreshLeft(List<ServiceCategoryDTO> serviceCategoryDTOList) {
        // When the category count matches the current adapter, only the hasNew flags are updated
        // in place and the adapter is notified; otherwise the strip is rebuilt. A null list is
        // ignored.
        if(serviceCategoryDTOList == null){
            return;
        }
        if(mSortAdapter == null || serviceCategoryDTOList.size() != mSortAdapter.getList().size()){
            initLeftList(serviceCategoryDTOList);
        }else{
            List<SortBean> sortBeans = mSortAdapter.getList();
            for (int i = 0; i < serviceCategoryDTOList.size(); i++) {
                sortBeans.get(i).setHasNew(serviceCategoryDTOList.get(i).isHasNew());
            }
            mSortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置左侧点击之后的颜色
     *
     * @param position
     * @param isClick
     */
    private void setChecked(int position, boolean isClick) {
        // With isClick true it selects the tab and turns the category index into a detail-list
        // position: each earlier category adds its service count plus one more row. For example,
        // with categories of 3 and 5 services, position 2 gives 3+5+2 = 10. With isClick false it
        // follows the detail list, and both branches update ItemHeaderDecoration's current tag.
        Log.d("p-------->", String.valueOf(position));
        if (isClick) {
            mSortAdapter.setCheckedPosition(position);
            int toposition = 0;
            for (int i = 0; i < position; i++) {
                if(categoryDTOList.get(i) != null && categoryDTOList.get(i).getServiceList() != null ){
                    toposition += categoryDTOList.get(i).getServiceList().size();
                }
            }
            toposition += position;
            mSortDetailFragment.setData(toposition);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {
            if (isMoved) {
                isMoved = false;
            } else {
                // The strip scrolls only when the target sits at or before the first visible tab
                // or after the last visible one; for a tab already in view, just the selection
                // changes.
                if (position <= mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);
                } else if (position > mLinearLayoutManager.findLastVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);
                }
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
    }

    /**
     * 移动到中间显示
     *
     * @param position
     */
    private void moveToCenter(int position) {
        View view = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            int top = view.getTop();
            int top1 = rvSort.getHeight() / 2;
            rvSort.smoothScrollBy(0, top - top1);
        }
    }


    /**
     * 首次创建fragment
     *
     * @param serviceCategoryDTOList
     */
    private void createFragment(List<ServiceCategoryDTO> serviceCategoryDTOList) {
        // The detail fragment gets the full list under "right", this fragment as its
        // CheckListener, and the config. Using replace means a rebuild swaps out the previous
        // instance instead of stacking another one.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mSortDetailFragment = new SortDetailFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", (Serializable)serviceCategoryDTOList);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        mSortDetailFragment.setConfigDto(getConfigDto());
        ft.replace(R.id.lin_fragment, mSortDetailFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 设置栏目偏移状态栏
     *
     * @param isShowFragmentBar
     */
    public void setShowFragmentBar(boolean isShowFragmentBar) {
        // Read only in onCreateCustomView, so it must be set before the view is created to take
        // effect.
        this.isShowFragmentBar = isShowFragmentBar;
    }

    public static class CagetoryFragmentEvent {
    }

    /**
     * 编辑完成 数据回传
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SAVE_LIST is read only for RESULT_OK with data and the EDIT_SERVICE code; a null or
        // empty list leaves the row as it was.
        if(resultCode == Activity.RESULT_OK && data != null){
        switch (requestCode) {
            case EDIT_SERVICE:
                headSavelist = (ArrayList<ServiceListDTO>) data.getSerializableExtra("SAVE_LIST");
                if(headSavelist != null&&headSavelist.size()>0){
                    updateTopList();
                }
                break;
                default:}
        }
    }
    /**
     * 更新上方推荐数据
     */
    private void updateTopList() {
        // Draws as many icons as fit, using integer division: lineTopWidth 1000 and tempWidth 180
        // give 5. With 7 services, 5 are drawn and line_top_spot is shown; with 4, all are drawn
        // and the marker is made INVISIBLE, so its space is kept.
        if(lineTopWidth <= 0 || tempWidth <= 0){
            return;
        }
        if(headSavelist == null || headSavelist.size() == 0 || lineTopView == null){
            return;
        }
        // Cleared first so that a redraw replaces the icons instead of appending to them.
        lineTopView.removeAllViews();
        int visibleSize = lineTopWidth / tempWidth;
        int size;
        if(headSavelist.size() > visibleSize){
            size = visibleSize;
            line_top_spot.setVisibility(View.VISIBLE);
        }else{
            size = headSavelist.size();
            line_top_spot.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < size; i++) {
            itemView = View.inflate(mContext, R.layout.item_service_top, null);
            itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
            String iconUrl = headSavelist.get(i).getIconUrl();
            // Items without an icon URL keep the image defined in the layout.
            if(!StringUtil.isEmpty(iconUrl)){
                UniversalImageLoaderUtils.displayImage(iconUrl, itemImg, R.drawable.icon_my_custom_default);
            }
            lineTopView.addView(itemView);
        }
    }

    @Override
    public void showEmptyView() {
        // Does nothing while categoryDTOList holds any category, so existing content is never
        // covered by the empty view.
        if(categoryDTOList != null && categoryDTOList.size()>0){
            return;
        }
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        // Instead of showing its own error view, it posts a HomeNetErrorEvent with the instance id
        // and whether PageCache holds a category response. It is skipped while categories are
        // shown.
        if(categoryDTOList != null && categoryDTOList.size()>0){
            return;
        }
        HomeNetErrorEvent homeNetErrorEvent = new HomeNetErrorEvent();
        if (getConfigDto() != null) {
            homeNetErrorEvent.setInstanceId(getConfigDto().getInstanceId());
        }
        PageCache pageCache = PageCache.get(mContext);
        String cacheJson = pageCache.getString(serviceUrl);
        boolean hasCache = !TextUtils.isEmpty(cacheJson);
        homeNetErrorEvent.setHasCache(hasCache);
        EventBus.getDefault().post(homeNetErrorEvent);
    }

    public interface OnRequestFinishListener{
        /**
         * Receives whatever each request has: the category callback passes categories and an empty
         * count list, and the to-do callback does the reverse.
         */
        void onRequestFinish(List<ServiceCategoryDTO> categoryDTOs, List<TodoCountDTO> todoCountDTOs);
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getServiceList();
        }
    };

    /**
     * Reloads on the home-refresh topic, and ignores the call when the fragment is not attached to
     * an activity.
     */
    private RouterCallback routerCallback = new RouterCallback<String>(){
        @Override
        public void callback(Result<String> result) {
            if(getActivity() == null){
                return;
            }
            getServiceList();
        }
    };

    /**
     * After 300 ms it re-applies red points and refreshes the strip's hasNew flags, and it is
     * skipped when the fragment is detached or before the view exists. App type "3" keeps its
     * badges from the to-do merge, so handleData is not run for it.
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<String>(){
        @Override
        public void callback(Result<String> result) {
            try{
                if(getActivity() == null){
                    return;
                }
                if(!(view == null)){
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //appType 为 3 时不重新处理红点数据
                            if(!"3".equals(CommonConfig.appType)){
                                handleData();
                            }
                            refreshLeft(categoryDTOList);
                        }
                    },300);
                }
            }catch (Exception e){

            }

        }
    };
}
