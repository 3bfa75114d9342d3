/*
 * Declares this component's router routes. On each method, @RouterUri gives the route kind and
 * @RouterImp gives the implementing class, while each @RouterParam name binds a query parameter to
 * an argument. The four "method" routes run in ImplementMethod. startServiceCategoryPage is an
 * "activity" route bound to ServiceCategoryActivity.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;

public interface IntentBridge extends RouterService {

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getInstanceView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("instanceId") String id);

    @RouterUri("activity")
    @RouterImp(impClass = ServiceCategoryActivity.class)
    void startServiceCategoryPage(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("positionId") String positionId,
                                   @RouterParam("count") String count);
}
