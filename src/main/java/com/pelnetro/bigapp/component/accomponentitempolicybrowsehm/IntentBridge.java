package com.pelnetro.bigapp.component.accomponentitempolicybrowsehm;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * describe : 暴露给跨组件
 */
public interface IntentBridge extends RouterService {


    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * 政策详情
     * @param context 页面的执行上下文
     * @param id 政策id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 精选政策详情
     * @param context 页面的执行上下文
     * @param id 政策id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startCreamDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 产业招商详情
     * @param context 页面的执行上下文
     * @param id 详情id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startEstateDetailAction(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 更新数据
     * @param instanceId 组件实例，用于区分多实例调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * 接收配置
     * @param callback 通信方式
     * @param strComponentConfig 完整的配置字符串
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String strComponentConfig);

    /**
     * 获取视图
     * @param context 页面的执行上下文
     * @param callback 通信回调
     * @param instanceId 组件实例，用于区分多实例调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

}
