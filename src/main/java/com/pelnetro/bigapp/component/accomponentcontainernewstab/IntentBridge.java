/*
 * Declares the three router entry points of the news tab, each routed through the "method" URI to
 * the matching method of ImplementMethod. Parameters are bound by name, and the results come back
 * through the RouterCallback.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    /**
     * 获取多实例视图
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getInstanceView(@RouterParam("context")Context context, RouterCallback<Fragment> callback, @RouterParam("id")String id);


    /**
     * 获取视图
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context")Context context, RouterCallback<Fragment> callback,@RouterParam("instanceId")String instanceId);


    /**
     * 获取组件配置信息
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("componentConfig")String componentConfig);

}
