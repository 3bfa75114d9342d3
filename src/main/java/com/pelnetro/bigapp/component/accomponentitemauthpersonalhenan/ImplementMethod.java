/*
 * Carries out the router calls declared in IntentBridge for the personal auth component.
 * onReceiveConfigData hands the raw JSON config to ComponentConfigLoader, parses it as
 * CommonModuleDTO<OptionsDTO> and stores it in ModuleManager under its instance id. startAuth
 * opens the auth flow through PersonalAuthApi. updateData and getView have empty bodies and never
 * call their callback.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.api.PersonalAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {

    /**
     * 接到模块配置数据
     */
    public void onReceiveConfigData(Context context, RouterCallback<View> callback,
                                    String componentConfig){
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        // The raw string goes to the app-level loader before it is parsed into a DTO.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        // The TypeToken keeps the generic OptionsDTO type, which a plain class argument would
        // lose.
        CommonModuleDTO configDTO=GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>(){}.getType());
        ModuleManager.setConfig(configDTO.getInstanceId(),configDTO);

    }

    /**
     * 更新模块数据
     */
    public void updateData(String instanceId){
        
    }

    /**
     * 获取模块视图
     */
    public void getView(Context context, RouterCallback<Fragment> callback,
                        String instanceId) {

    }

    /**
     * 开始认证
     */
    public void startAuth(Activity context, RouterCallback<Boolean> callback, int authStatus, int requestCode) {
        // Only the activity and the status are passed on; the callback and requestCode are not
        // used.
        PersonalAuthApi.openPersonalAuth(context ,authStatus);
    }
}
