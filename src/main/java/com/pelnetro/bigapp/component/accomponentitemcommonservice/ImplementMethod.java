/*
 * Connects router calls to the common-service fragment that ModuleManager keeps for each instance
 * id. getView returns that fragment through the callback, and updateData asks it to reload.
 * onReceiveConfigData parses the component config JSON and hands the DTO to the fragment for the
 * instance id it names. It then prefetches the service list and stores any successful response in
 * PageCache. The fragment reads its row and column counts from this DTO, so the config has to
 * arrive before the fragment can build its grid.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.view.CommonServiceViewFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.HashMap;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class ImplementMethod {

    /**
     * The callback runs exactly once: on success with code 0 and the fragment, or on any exception
     * with code 1, the exception message and no data.
     */
    public void getView(Context context, RouterCallback<Fragment> routerCallback,String mInstanceID) {
        RouterCallback.Result<Fragment> result = null;
        try {
            CommonServiceViewFragment module = ModuleManager.getModule(mInstanceID, CommonServiceViewFragment.class);
            result = new RouterCallback.Result<>(0, null, module);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);
    }

    /**
     * Delegates to the fragment's getData, which sends a request only when the fragment has a
     * config and a positive item count.
     */
    public void updateData(String mInstanceID) {
        CommonServiceViewFragment module = ModuleManager.getModule(mInstanceID, CommonServiceViewFragment.class);
        module.updateData();
    }

    /**
     * The raw config goes to ComponentConfigLoader before it is parsed. The parsed DTO's instance
     * id selects the fragment, and the same DTO sizes the prefetch in initData.
     */
    public void onReceiveConfigData(Context context, RouterCallback routerCallback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
        CommonServiceDTO configDto = GsonUtil.jsonToBean(componentConfig, CommonServiceDTO.class);
        CommonServiceViewFragment module = ModuleManager.getModule(configDto.getInstanceId(), CommonServiceViewFragment.class);
        module.setConfigDto(configDto);
        initData(context, configDto);
    }

    private void initData(Context context, CommonServiceDTO configDto) {
        if (context == null) {
            return;
        }
        // The page size is one less than the number of grid cells. For example, 4 columns and 2
        // rows give 7, which leaves one cell that the fragment can fill with its "更多" entry.
        int column = 0, row = 0, pageSize = 0;//行、列个数
        if (configDto != null && configDto.getOptions() != null) {
            column = configDto.getOptions().getColumn();
            row = configDto.getOptions().getRow();
            // Non-positive counts are clamped to 1. A 1×1 grid therefore gives a page size of 0,
            // and the pageSize check below returns without sending a request.
            if (row <= 0)
                row = 1;
            if (column <= 0)
                column = 1;
            pageSize = column * row - 1;//首页常用服务item显示个数
        } else {
            return;
        }
        if (pageSize <= 0) {
            return;
        }
        // The JSON body carries positionId and pageSize. The request URL's host is replaced with
        // the configured service URL.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("positionId", configDto.getOptions().getPositionId());
        maps.put("pageSize", pageSize);
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(context, UrlParam.reqListIndexSerVer.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(maps).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                try {
                    //解析数据，获取到跟服务器端返回的列表
                    String responseString = httpResponse.getResponseString();
                    // An empty body leaves the cache untouched.
                    if (TextUtils.isEmpty(responseString)) {
                        return;
                    }
                    if (httpResponse.isServerResponse()) {
                        // Only server responses with code 1 are cached. They overwrite any earlier
                        // entry stored under the request's final URL.
                        if (httpResponse.getCode() == 1) {
                            PageCache pageCache = PageCache.get(context);
                            String key = UrlParam.reqListIndexSerVer.getFinalUrl();
                            pageCache.getString(key);
                            pageCache.saveString(key, responseString);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
