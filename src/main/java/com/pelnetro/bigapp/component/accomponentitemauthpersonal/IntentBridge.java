/*
 * Declares the router service for the personal-auth component. Every method is bound by @RouterImp
 * to ImplementMethod under the "method" URI. The @RouterParam names tie the incoming values to the
 * arguments of the matching ImplementMethod method.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal;

import android.content.Context;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId
    );

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<View> callback,
                 @RouterParam("instanceId") String instanceId
    );

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context,
                 RouterCallback callback,
                 @RouterParam("componentConfig") String componentConfig
    );

    /**
     * Forwards to ImplementMethod.startAuth. Only authStatus reaches PersonalAuthApi; requestCode
     * is declared with an explicit int.class type, unlike authStatus.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAuth(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("authStatus") int authStatus,
                             @RouterParam(value = "requestCode",type = int.class) int requestCode
    );
}
