package com.pelnetro.bigapp.component.accomponentshare;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

import java.util.Map;

/**
 * 组件通信接口: sharing, third-party sign-in and the WeChat requests, each landing on the ImplementMethod method of
 * the same name.
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callBack,
                 @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callBack,
                             @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLogin(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callBack,
                    @RouterParam("type") String type);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLoginOut(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callBack,
                       @RouterParam("type") String type);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLoginOnActivityResult(@RouterParam("context") Context context, RouterCallback<Boolean> callBack,
                                    @RouterParam(value = "requestCode", type = int.class) int requestCode,
                                    @RouterParam(value = "resultCode", type = int.class) int resultCode,
                                    @RouterParam("dataJson") String dataJson);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareBitmap(@RouterParam("context") Context context, RouterCallback<Boolean> callBack,
                     @RouterParam("type") String type, @RouterParam("base64Str") String base64Str);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void share(@RouterParam("context") Context context, RouterCallback<Boolean> callBack,
               @RouterParam("type") String type, @RouterParam("title") String title, @RouterParam("url") String url,
               @RouterParam("image") String image, @RouterParam("description") String description);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchMiniProgram(@RouterParam("context") Context context, RouterCallback<Boolean> callBack,
                           @RouterParam("appid") String appId, @RouterParam("userName") String userName,
                           @RouterParam("path") String path,
                           @RouterParam(value = "miniptogramType", type = int.class) int type);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchWXMiniProgram(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callBack,
                             @RouterParam("userName") String userName, @RouterParam("path") String path,
                             @RouterParam(value = "type", type = int.class) int type);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void wechatWithholding(@RouterParam("context") Context context, RouterCallback<Boolean> callBack,
                           @RouterParam("appid") String wechatAppId, @RouterParam("url") String openWebviewText);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchWXMiniLogin(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callBack);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchWXMiniAuth(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callBack,
                          @RouterParam("componentSign") String componentSign);
}
