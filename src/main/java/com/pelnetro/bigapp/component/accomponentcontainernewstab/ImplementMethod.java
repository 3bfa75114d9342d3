/*
 * Serves the router calls for the news tab component. getView and getInstanceView run the same
 * steps: parse and store the component config for the given id, fetch that id's NewsFragment from
 * the module manager, and report it with code 0. Any exception is reported instead as code 1 with
 * its message and no fragment. onReceiveConfigData turns the config JSON into a NewsConfigDTO,
 * saves whether column management is on and registers the config under the DTO's instance id.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.NewsConfigDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.NewsOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.view.NewsFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class ImplementMethod {

    public void getView(final Context context, RouterCallback<Fragment> callback, String id){
        RouterCallback.Result<Fragment> result=null;
        try {
            // The config is parsed and stored before the fragment is fetched.
            onReceiveConfigData(context, callback, ModuleManager.getConfigStr(id));

            NewsFragment newsFragment = ModuleManager.getModule(id, NewsFragment.class);

            result = new RouterCallback.Result<Fragment>(0, null,newsFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        // The callback is invoked exactly once, with either the success or the failure result.
        callback.callback(result);
    }

    public void getInstanceView(final Context context, RouterCallback<Fragment> callback, String id){
        RouterCallback.Result<Fragment> result=null;
        try {
            onReceiveConfigData(context, callback, ModuleManager.getConfigStr(id));
            NewsFragment newsFragment = ModuleManager.getModule(id, NewsFragment.class);
            result = new RouterCallback.Result<Fragment>(0, null,newsFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }

        callback.callback(result);
    }

    /**
     * 接收组件配置数据
     */
    public void onReceiveConfigData(final Context context, RouterCallback callback, String componentConfig){
        Log.d("ACComponentNewsTab", "onReceiveConfigData componentConfig: " + componentConfig);
        NewsConfigDTO configDto = GsonUtil.jsonToBean(componentConfig, NewsConfigDTO.class);
        NewsOptionsDTO options = configDto.getOptions();
        // Missing options save false, so the column-manage preference is always written.
        if (options != null) {
            SharedPreferencesUtil.save(context, InnochinaServiceConfig.NEWS_COLUMN_MANAGE, Boolean.valueOf(options.isColumnManage()));
        } else {
            SharedPreferencesUtil.save(context, InnochinaServiceConfig.NEWS_COLUMN_MANAGE, Boolean.valueOf(false));
        }
        // Stored under the instance id from the parsed JSON, not under the id the caller passed.
        ModuleManager.setConfig(configDto.getInstanceId(), configDto);
    }
}
