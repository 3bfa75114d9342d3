/*
 * Declares the methods the router can call on this component. Each one is bound by
 * @RouterUri("method") and @RouterImp to the method of the same name on ImplementMethod. Each
 * @RouterParam names the key its argument is passed under.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam(value = "context")Context context,
                             RouterCallback callback,
                             @RouterParam(value = "componentConfig")String componentConfig);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam(value = "instanceId")String instanceId);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam(value = "context")Context context,
                                    RouterCallback<View> callback,
                                    @RouterParam(value = "instanceId")String instanceId);

    /**
     * The Activity arrives under the key "activity", and requestCode gives its type explicitly as
     * int.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startAuth(@RouterParam(value = "activity")Activity context, RouterCallback<Boolean> callback,@RouterParam(value = "authStatus") int authStatus,@RouterParam(value = "requestCode",type = int.class) int requestCode);
}
