/*
 * Declares the router contract for the policy-browse component. It has seven methods, each tagged
 * @RouterUri("method") and bound by @RouterImp to ImplementMethod, whose same-named methods carry
 * them out. @RouterParam names arguments such as context, id, instanceId and componentConfig; the
 * callback parameters carry no name.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * The parameter order here, callback before context, matches ImplementMethod.startAction.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startAction(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * The config arrives as a string under componentConfig, and the implementation passes it to
     * ComponentConfigLoader.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("instanceId") String instanceId);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    /**
     * 跳转政策精华详情
     *
     * @param id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startCreamDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 跳转政策详情
     *
     * @param context
     * @param id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 跳转楼盘详情
     *
     * @param context
     * @param id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startEstateDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

}
