/*
 * Handles router calls for the personal-auth component. onReceiveConfigData hands the raw config
 * to ComponentConfigLoader, parses it into CommonModuleDTO<OptionsDTO> and stores it in
 * ModuleManager under its own instance id. startAuth forwards the status code to
 * PersonalAuthApi.openPersonalAuth. updateData and getView have empty bodies and never call their
 * callback.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    public void updateData(String instanceId) {

    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    }

    public void onReceiveConfigData(Context context, RouterCallback<View> callback,String componentConfig) {
        Log.i("ACComponentCarousel","onReceiveConfigData componentConfig: "+componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
        // The anonymous TypeToken subclass keeps the generic CommonModuleDTO<OptionsDTO> type for
        // Gson. If parsing yields null, the next line throws a NullPointerException.
        CommonModuleDTO<OptionsDTO> commonModuleDTO = GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType());
        ModuleManager.setConfig(commonModuleDTO.getInstanceId(), commonModuleDTO);
    }

    /**
     * callback and requestCode are not passed on, so the caller gets no result through either.
     */
    public void startAuth(Context mContext, RouterCallback<Boolean> callback,int authStatus,int requestCode) {
        PersonalAuthApi.openPersonalAuth(mContext,authStatus);
    }
}
