/*
 * Declares the router-facing contract of the appeal component. @RouterImp maps each method onto
 * the method of the same name in ImplementMethod, under the shared "method" URI. @RouterParam
 * names the key whose value fills the matching argument.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * Registered in Initializer through a ServiceStub typed to this interface, so the router can
 * resolve these calls once the component has been created.
 */
public interface IntentBridge extends RouterService {
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void initConfig(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startListAction(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPublishAction(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMyAction(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDetail(RouterCallback callback, @RouterParam("context")  Context context,@RouterParam("id")  String id);
}
