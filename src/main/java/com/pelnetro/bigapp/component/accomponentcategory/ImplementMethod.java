/*
 * Serves this component's router routes. getView and getInstanceView choose a fragment class from
 * the options that ModuleManager holds for an id. onReceiveConfigData parses incoming JSON config,
 * registers it under its instance id, sets the shared static ServiceCategoryActivity.style and
 * forwards any navigation-bar config to the module that config names. View results go back through
 * RouterCallback: code 0 with the fragment on success, or code 1 with the exception message when
 * any step throws.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.uri.ACUri;
import com.google.gson.Gson;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.bigapp.component.accomponentcategory.v2.CategoryFragmentV2;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
    public void getView(Context context, RouterCallback<Fragment> callback, String id
    ) {

        // The try or the catch assigns this, so callback.callback below always receives a result
        // object.
        RouterCallback.Result<Fragment> result;
        try {
            // Tries the cached options object first and otherwise parses the stored JSON string.
            // If both give null, the dereference below throws and the catch reports code 1.
            ModuleOptionsDTO moduleOptionsDTO = (ModuleOptionsDTO) ModuleManager.getConfig(id);
            if (moduleOptionsDTO == null) {
                moduleOptionsDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(id), ModuleOptionsDTO.class);
            }
            Fragment fragment;
            // Style "2" selects CategoryFragmentV2. A missing options block or any other style
            // falls back to CategoryFragment. "2".equals also handles a null style without
            // throwing.
            if (moduleOptionsDTO.getOptions() != null && "2".equals(moduleOptionsDTO.getOptions().getStyle())) {
                //显示V2数据版本
                fragment = ModuleManager.getModule(id, CategoryFragmentV2.class);
            } else {
                fragment =  ModuleManager.getModule(id, CategoryFragment.class);
            }
            // Code 0 means success, with a null message and the fragment as payload.
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            // Code 1 carries the exception text and no fragment.
            result = new RouterCallback.Result(1, e.getMessage(), null);
        }

        callback.callback(result);
    }

    //用于多实例。
    public void getInstanceView(Context context, RouterCallback<Fragment> callback, String id
    ) {
        // Uses the same lookup and style choice as getView. Here the id is an instance id, the key
        // that creatMoreInstance registers through ModuleManager.setConfig.
        RouterCallback.Result<Fragment> result;
        try {
            ModuleOptionsDTO moduleOptionsDTO = (ModuleOptionsDTO) ModuleManager.getConfig(id);
            if (moduleOptionsDTO == null) {
                moduleOptionsDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(id), ModuleOptionsDTO.class);
            }
            Fragment fragment;
            if (moduleOptionsDTO.getOptions() != null && "2".equals(moduleOptionsDTO.getOptions().getStyle())) {
                //显示V2数据版本
                fragment = ModuleManager.getModule(id, CategoryFragmentV2.class);
            } else {
                fragment = ModuleManager.getModule(id, CategoryFragment.class);
            }
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result(1, e.getMessage(), null);
        }

        callback.callback(result);
    }



    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        Log.d("ACComponentCategorygyb", "onReceiveConfigData componentConfig: " + componentConfig);
        // Only the JSON parse is timed, and the elapsed milliseconds are logged under a separate
        // tag.
        long time = System.currentTimeMillis();
        ModuleOptionsDTO moduleOptionsDTO = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        Log.d("ACComponentIndexTab", (System.currentTimeMillis() - time) + "ms");

        // When parsing gives null, the config is neither registered nor forwarded.
        if (moduleOptionsDTO == null) {
            return;
        }

        // The raw string goes to ComponentConfigLoader. creatMoreInstance then parses the same
        // string a second time.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        //多实例处理
        creatMoreInstance(componentConfig);
        // Forwarding happens only when both the options block and its navigationBar are present.
        if (moduleOptionsDTO.getOptions() != null && moduleOptionsDTO.getOptions().getNavigationBar() != null) {
            handlerNavigationBean(moduleOptionsDTO.getOptions().getNavigationBar());
        }


    }

    /**
     * 处理当前模块控件
     */
    private void handlerNavigationBean(ComponentNavigationDTO option) {
        String componentConfig = new Gson().toJson(option);
        String mockUrl = option.getModuleId() + "://method/onReceiveConfigData?componentConfig=" + componentConfig;
        ACUri uri = new ACUri(mockUrl);
        ACRouter.getACRouter()
                .getmClient()
                .invoke(uri, new RouterCallback() {
                    // The invoke result is ignored, so the forward is fire-and-forget.
                    @Override
                    public void callback(Result result) {
                    }
                });

    }

    private void creatMoreInstance(String componentConfig) {
        // Registers the parsed options under the instance id, so later view lookups with that id
        // find the object without reparsing.
        ModuleOptionsDTO moduleOptionsDTO = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        //注册多实例，根据实例ID缓存配置信息。
        ModuleManager.setConfig(moduleOptionsDTO.getInstanceId(), moduleOptionsDTO);
        if (moduleOptionsDTO.getOptions() != null) {
            // ServiceCategoryActivity.style is static, so each config that carries options
            // overwrites it and the last one received wins.
            ServiceCategoryActivity.style = moduleOptionsDTO.getOptions().getStyle();
        }

    }

    public void updateData(String instanceId){
        //单实例处理。
        CategoryFragmentV2 fragmentV2 = ModuleManager.getModule(instanceId, CategoryFragmentV2.class);
        // Only the CategoryFragmentV2 registered under instanceId is looked up, and its allRequest
        // is called to reload it.
        fragmentV2.allRequest();

    }

    public void startServiceCategoryPage(RouterCallback callback,Context context, @RouterParam("positionId") String positionId,
                                         @RouterParam("count") String count){
    }
}
