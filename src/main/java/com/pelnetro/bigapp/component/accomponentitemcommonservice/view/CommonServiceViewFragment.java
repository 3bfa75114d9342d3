/*
 * Shows the home-page grid of common services, sized by the rows and columns in the config.
 * getData first renders the list cached in PageCache, then posts for a fresh list and saves and
 * re-renders it only when it differs. In app type "3" it also fetches to-do markers and puts count
 * badges on matching services. showServiceList may append a "更多" entry and merges red-point badges
 * from ServiceTipsWrapper before handing the list to the adapter. Refreshes come from a reconnect
 * broadcast, the "refreshCommonServiceData" router subscription and updateData. The receiver and
 * subscriptions set up with the view are removed in onDestroyView.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.CommonServiceParams;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter.CommonServiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.TodoCountDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonServiceViewFragment extends BaseFragment<CommonServiceDTO>{

    private Context mContext;
    private RecyclerView mRecommendNewsRV;
    private CommonServiceAdapter mCommonServiceAdapter;
    /**
     * Both values come from the config and are clamped to at least 1 in initView. mColumn also
     * sets the grid's span count.
     */
    private int mColumn = 0;//行、列默认0
    private int mRow = 0;
    /**
     * This is the number of cells minus one. It is sent as pageSize, caps the service count in
     * showServiceList and is passed to the category page.
     */
    private int mCount = 0;//首页应用个数

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver is registered on this activity context, and onDestroyView unregisters it
        // from the same context.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.accomponent_item_common_service, container, false);
        initView(mContext, view);
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both router subscriptions are dropped before the receiver, so no refresh or badge
        // callback reaches a destroyed view.
        unSsubscribeSubject();
        if(mContext!=null){
            mContext.unregisterReceiver(netReceiver);
        }
        super.onDestroyView();
    }

    public void initView(Context context, View view) {
        mContext = context;

        // Without a config, no adapter, click listener or subscriptions are created, and nothing
        // is loaded.
        if (getConfigDto() == null || getConfigDto().getOptions() == null) {
            return;
        }

        mColumn = getConfigDto().getOptions().getColumn();
        mRow = getConfigDto().getOptions().getRow();

        if (mColumn <= 0)
            mColumn = 1;
        if (mRow <= 0)
            mRow = 1;

        // For example, 4 columns and 2 rows give 7 services, which leaves one cell for the "更多"
        // entry.
        mCount = mColumn * mRow - 1;     //首页常用服务item显示个数

        mRecommendNewsRV = (RecyclerView) view.findViewById(R.id.receiver_service);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mColumn);
        mRecommendNewsRV.setLayoutManager(gridLayoutManager);
        // A stored KEY_MAIN_MODEL of 1 selects the older item layout. The default 0 selects the
        // normal one.
        int mainModel = (int) SharedPreferencesUtil.get(getActivity(),"KEY_MAIN_MODEL",0);
        int curItemLayout = mainModel == 1 ? R.layout.item_common_service_older :R.layout.item_common_service;
        mCommonServiceAdapter = new CommonServiceAdapter(curItemLayout);
        mRecommendNewsRV.setAdapter(mCommonServiceAdapter);

        mCommonServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServiceListDTO serviceListDTO = mCommonServiceAdapter.getData().get(position);

                if (serviceListDTO==null){
                    return;
                }
                // A regular item, where more is 0, opens the service and records this component as
                // its source. The "more" entry instead opens the category page. For example,
                // positionId P and a count of 7 build "...?positionId=P&count=7". The router's
                // result is ignored.
                if (serviceListDTO.getMore() == 0 ) {
                    ServiceUtils.setSourseModule("ACComponentItemCommonService");
                    ServiceUtils.accessService(getActivity(),serviceListDTO.getUrl(),serviceListDTO.getId(),serviceListDTO.getName());
                } else {
                    String uri = "ACComponentContainerServiceCategoryTab://activity/startServiceCategoryPage"
                            + "?positionId=" + getConfigDto().getOptions().getPositionId()
                            + "&" + "count=" + mCount;
                    ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback() {

                        @Override
                        public void callback(RouterCallback.Result result) {
                        }
                    });
                }
            }
        });

        // The list is loaded before the subscriptions start, so the first render does not wait for
        // a refresh event.
        getData();
        subscribeSubject();
    }

    private void subscribeSubject() {
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemCommonService","refreshCommonServiceData",commonServiceCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccess",serviceAccessCallback);
    }

    private void unSsubscribeSubject(){
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemCommonService","refreshCommonServiceData",commonServiceCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService","serviceAccess",serviceAccessCallback);
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    /**
     * A refresh event reloads the list only when its data is true.
     */
    private RouterCallback commonServiceCallback=new RouterCallback<Boolean>() {
        @Override
        public void callback(RouterCallback.Result<Boolean> result) {
            Boolean refresh=result.getData();
            if(refresh){
                getData();
            }
        }
    };

    /**
     * When a service is accessed, its red-point style is reset to 0 on the first item with the
     * same id. Type-4 to-do counts are skipped so the count stays visible. The adapter is then
     * redrawn with the changed items.
     */
    private RouterCallback serviceAccessCallback=new RouterCallback<ServiceListDTO>(){
        @Override
        public void callback(RouterCallback.Result<ServiceListDTO> result) {
            try{
                if(result.getData()==null){
                    return;
                }
                ServiceListDTO tempServiceListDTO=result.getData();
                if(mCommonServiceAdapter==null){
                    return;
                }
                List<ServiceListDTO> serviceListDTOS=mCommonServiceAdapter.getData();
                if(serviceListDTOS==null){
                    return;
                }
                for(ServiceListDTO serviceListDTO:serviceListDTOS){
                    if(serviceListDTO.getRemindStyleType()==4){
                        continue;
                    }
                    if(serviceListDTO.getId().equals(tempServiceListDTO.getId())){
                        serviceListDTO.setRemindStyleType(0);
                        break;
                    }
                }
                mCommonServiceAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }
    };

    /**
     * 获取数据
     */
    private void getData() {

        // getData works only with a config. The mCount check then skips all loading for a 1×1
        // grid, where mCount is 0.
        if (getConfigDto() == null || getConfigDto().getOptions() == null) {
            return;
        }
        if (mCount > 0 ) {
            final String url = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/service/list-index-service";
            PageCache pageCache = PageCache.get(getActivity());
            // The cached list, if any, is rendered at once, before the network result arrives.
            String lastResult = pageCache.getString(url);
            if (lastResult != null) {
                try {
                    List<ServiceListDTO> serviceList = GsonUtil.jsonToBean(lastResult, new TypeToken<List<ServiceListDTO>>() {
                    }.getType());
                    showServiceList(serviceList);
                } catch (Exception e) {
                }
            }

            // The body carries the page size (mCount) and the positionId from the config.
            CommonServiceParams serviceParams = new CommonServiceParams();
            serviceParams.setPageSize(mCount);
            serviceParams.setPositionId(getConfigDto().getOptions().getPositionId());

            AppHttpUtils.postJson(getActivity(), url, serviceParams, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object data, JsonObject rawData) {
                    super.onSuccess(data, rawData);
                    try {
                        // The cache stores and compares data's toString form, so later parses read
                        // that same form.
                        String responseNew = data.toString();
                        if (TextUtils.isEmpty(responseNew)) {
                            return;
                        }
                        PageCache pageCache = PageCache.get(getActivity());
                        String lastResult = pageCache.getString(url);
                        // Only a changed response is saved and re-rendered. An unchanged one is
                        // the cached list already shown, which has no to-do badges yet, so the
                        // badges are fetched for it.
                        if (!pageCache.equals(responseNew, lastResult)) {
                            pageCache.saveString(url, responseNew);
                            List<ServiceListDTO> serviceList = GsonUtil.jsonToBean(responseNew, new TypeToken<List<ServiceListDTO>>() {
                            }.getType());
                            showServiceList(serviceList);
                            // In app type "3", the freshly shown list is passed on for to-do count
                            // badges.
                            if ("3".equals(CommonConfig.getAppType())) {
                                //政企版
                                doGetTodoCount(serviceList);
                            }
                        } else if ("3".equals(CommonConfig.getAppType())) {
                            doGetTodoCount(mCommonServiceAdapter.getData());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean onSysFail(JsonObject rawData) {
                    HomeNetErrorEvent homeNetErrorEvent = new HomeNetErrorEvent();
                    homeNetErrorEvent.setInstanceId(getConfigDto().getInstanceId());
                    String cacheData = PageCache.get(mContext).getString(url);
                    boolean hasData = !TextUtils.isEmpty(cacheData);
                    homeNetErrorEvent.setHasCache(hasData);
                    EventBus.getDefault().post(homeNetErrorEvent);
                    return true;
                }

                @Override
                public boolean onFail(JsonObject rawData) {
                    return true;
                }
            });
        }
    }

    /**
     * GETs the to-do markers. Each service whose URL equals a marker's URL gets type 4 and that
     * marker's count as content. If several markers match, the last one wins. The list is then
     * shown again, and showServiceList leaves type-4 items untouched when it applies red points.
     */
    private void doGetTodoCount(final List<ServiceListDTO> serviceListDTOS) {
        //我的事务标记
        String todoCountUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker";
        AppHttpUtils.getJson(getActivity(), todoCountUrl, new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray data, JsonObject rawData) {
                // The loading view is hidden before the null check, so it is hidden even when no
                // data arrives.
                hideLoadingView();
                if (data == null) {
                    return;
                }
                List<TodoCountDTO> todoCountDTOS = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<TodoCountDTO>>() {
                }.getType());
                for (int i = 0; i < serviceListDTOS.size(); i++) {
                    ServiceListDTO serviceListDTO = serviceListDTOS.get(i);
                    for (int j = 0; j < todoCountDTOS.size(); j++) {
                        TodoCountDTO todoCountDTO = todoCountDTOS.get(j);
                        if (todoCountDTO.getUrl().equals(serviceListDTO.getUrl())) {
                            serviceListDTO.setRemindStyleType(4);
                            serviceListDTO.setRemindStyleContent(todoCountDTO.getCount());
                        }
                    }
                }
                showServiceList(serviceListDTOS);
            }

            @Override
            public boolean onFail(JsonObject rawData) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject rawData) {
                return true;
            }
        });
    }

    /**
     * Returns true as soon as any item has more equal to 1. An empty list gives false.
     */
    public boolean isContainsMoreItem(List<ServiceListDTO> serviceList) {
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).getMore() == 1) {
                return true;
            }
        }
        return false;
    }

    private void showServiceList(List<ServiceListDTO> serviceList) {
        try {
            // A null list becomes empty, so the adapter is cleared rather than left with stale
            // items.
            if (serviceList == null) {
                serviceList = new ArrayList<>();
            }
            boolean isContainsMoreItem = isContainsMoreItem(serviceList);
            // A "更多" entry is appended only when the list has none and the
            // common_service_show_more string resource is "true".
            if (isContainsMoreItem || !"true".equals(getString(R.string.common_service_show_more))) {
                //无需处理
            } else {
                ServiceListDTO serviceListDTO = new ServiceListDTO();
                serviceListDTO.setMore(1);
                serviceListDTO.setName("更多");
                // With more than mCount services, only the last one is removed, and its icon
                // becomes the "更多" icon. For example, with mCount 7 and 8 services, 7 services
                // plus "更多" fill the 8 cells.
                if (serviceList.size() > mCount) {
                    ServiceListDTO last = serviceList.remove(serviceList.size() - 1);
                    serviceListDTO.setIconUrl(last.getIconUrl());
                }
                serviceList.add(serviceListDTO);
            }

            // Items other than type-4 to-do counts take the red point stored for this instance and
            // service id. Items with no stored red point are reset to type 0, so a badge from an
            // earlier response does not linger.
            ServiceTipsWrapper wrapper = ServiceTipsWrapper.getInstance(mContext);
            for(ServiceListDTO mBean:serviceList){
                if(mBean.getRemindStyleType()==4){
                    continue;
                }
                RedPointComponentDTO red = wrapper.getRedPoint(getConfigDto().getInstanceId(), mBean.getId());
                if(red!=null){
                    mBean.setRemindStyleType(red.getRemindType());
                    mBean.setRemindStylePicUrl(red.getRemindPicId());
                    mBean.setRemindStyleContent(red.getRemindContent());
                }else{
                    mBean.setRemindStyleType(0);
                }
            }
            mCommonServiceAdapter.setNewData(serviceList);
        } catch (Exception e) {
        }
    }

    /**
     * Router-driven reload. It goes through the same config and mCount checks as every other load.
     */
    public void updateData(){
        getData();
    }

}
