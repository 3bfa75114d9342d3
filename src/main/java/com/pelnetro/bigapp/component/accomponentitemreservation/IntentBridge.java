/*
 * Router service interface for the reservation module. Every method names ImplementMethod as its
 * implementation class and uses the uri "method". RouterParam gives the key for each value a
 * caller supplies. Each declared method has a method with the same name and parameter types in
 * ImplementMethod, which does the work.
 */
package com.pelnetro.bigapp.component.accomponentitemreservation;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * Opens the reservation index screen. The context supplied under "context" must be an
     * Activity.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startAction(RouterCallback callback, @RouterParam("context") Context context);


    /*
    * 跳转预约详情页面
    * @param thirdAppId 第三方应用id
    * @param appDepartmentId 第三方应用对应部门id
    * @param appDetailItemId 预约私有类型Id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startReservationDetailAction(RouterCallback callback, @RouterParam("context") Context context,
                                             @RouterParam("thirdAppId") String thirdAppId,
                                             @RouterParam("appDepartmentId") String appDepartmentId,
                                             @RouterParam("id") String appDetailItemId);

    /*
	* 跳转到预约信息列表
	*/
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startMyListAction(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * Here "id" names a single reservation entry, while startReservationDetailAction uses the same
     * key for an item type id.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startMyReservationDetailAction(RouterCallback callback, @RouterParam("context") Context context,
                                             @RouterParam("id") String appDetailItem);

    /**
     * Takes no context. The config string under "componentConfig" is forwarded to
     * ComponentConfigLoader.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void onReceiveConfigData(RouterCallback callback,@RouterParam("componentConfig") String componentConfig);

    /*
	* 跳转到预约信息申请
	*/
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startReservationApplyInfoAction(RouterCallback callback, @RouterParam("context") Context context,
                                                @RouterParam("appDetailItemId") String appDetailItemId,@RouterParam("reserveOrderId") String reserveOrderId);


	//启动模块的首页方法
	@RouterImp(impClass = ImplementMethod.class)
	@RouterUri("method")
	public void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId")String instanceId);

    //通知模块数据变更
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void updateData(@RouterParam("instanceId")String instanceId);
}
