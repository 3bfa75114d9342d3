/*
 * Router service contract for this component. Each method is mapped to the URI "method" and
 * implemented by the method of the same name in ImplementMethod. RouterParam names key each
 * argument; unannotated callbacks are passed as they are. Initializer registers a ServiceStub of
 * this interface with ACRouter.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert;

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
    void startAction(@RouterParam("context") Context context);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startEmergencyContactAction(@RouterParam("context") Context context);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("context") Context context, @RouterParam("instanceId") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String designData);

}
