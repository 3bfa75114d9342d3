/*
 * Router interface listing the calls this component exposes. Every method maps to the URI segment
 * "method", names ImplementMethod as its implementation and labels its parameters with RouterParam
 * keys; the callback parameter carries no label.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 组件通信接口，此处定义组件内需要暴露的方法
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    public void onReceiveConfigData(@RouterParam("context") Context appContext, RouterCallback callBack,
                           @RouterParam("componentConfig") String componentConfig);

    /**
     * Routed to ImplementMethod.startAction, which opens the screen only once the login check
     * returns true.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    public void startAction(@RouterParam("context") Context context, RouterCallback callBack);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getView(@RouterParam("context") Context appContext, RouterCallback<Fragment> callBack, @RouterParam("instanceId") String instanceId);
}
