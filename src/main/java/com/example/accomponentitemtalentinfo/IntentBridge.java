/*
 * Declares the router-facing contract for the component: each method carries the URI segment
 * "method" and is bound through RouterImp to ImplementMethod, whose same-named methods receive the
 * call, while RouterParam names map the arguments.
 */
package com.example.accomponentitemtalentinfo;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    //人才信息详情
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context")Context context, RouterCallback routerCallback);
    //组建配置方法
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback routerCallback, @RouterParam("componentConfig") String componentConfig);
}
