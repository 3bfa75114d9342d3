package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.app.Activity;
import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * The recommended news: the paged article list of a column, and the recommended columns of the home page.
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("activity") Activity activity, RouterCallback callback,
                     @RouterParam("id") String id, @RouterParam("key_activity_title") String title);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getData(@RouterParam("activity") Activity activity, RouterCallback callback,
                 @RouterParam("tabId") String tabId, @RouterParam("instanceId") String instanceId,
                 @RouterParam("recommendTypeId") String recommendTypeId);
}
