/*
 * Router service contract for the policy-push component. Every method is bound to the URI "method"
 * and implemented by ImplementMethod. The RouterParam names label the arguments passed through the
 * router, and the untagged RouterCallback parameter carries results back to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitempolicypush;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("instanceId") String instanceId);


    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startAction(RouterCallback routerCallback, @RouterParam("context") Context context);


    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(RouterCallback routerCallback, @RouterParam("componentConfig") String componentConfig);
}
