/*
 * Receives the calls the router makes for the methods declared in IntentBridge. Each start method
 * casts the context to Activity and opens the matching reservation screen. onReceiveConfigData
 * logs the component config and passes it to ComponentConfigLoader. None of the methods use the
 * RouterCallback they receive.
 */
package com.pelnetro.bigapp.component.accomponentitemreservation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.MyReservationDetailInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.MyReservationListActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationApplyInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationIndexActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {


    /**
     * Logs under the tag "ACComponentIndexTab", then passes the raw config string on unchanged.
     */
    public void onReceiveConfigData(RouterCallback routerCallback,String componentConfig) {
        Log.d("ACComponentIndexTab","onReceiveConfigData componentConfig: "+componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public void startAction(RouterCallback callback, Context context) {
        ReservationIndexActivity.startAction((Activity) context);
	}

    /**
     * In IntentBridge these positions are named thirdAppId, appDepartmentId and id. They are
     * passed to ReservationDetailActivity in reverse order: item id, department id, then project
     * code.
     */
    public void startReservationDetailAction(RouterCallback callback, Context context, String projectsCode, String thirdDeptId, String appDetailItemId) {
        ReservationDetailActivity.startAction((Activity) context,appDetailItemId,thirdDeptId,projectsCode);
    }


    public void startMyListAction(RouterCallback callback, Context context) {
        MyReservationListActivity.startAction((Activity) context);
	}

    /**
     * Receives the value IntentBridge declares under the "id" parameter name.
     */
    public void startMyReservationDetailAction(RouterCallback callback, Context context, String appDetailItem) {
        MyReservationDetailInfoActivity.startAction((Activity) context,appDetailItem);
    }

    /**
     * Both ids are passed through unchanged to the apply-info screen.
     */
    public void startReservationApplyInfoAction(RouterCallback callback, Context context, String appDetailItemId, String reserveOrderId){
        ReservationApplyInfoActivity.startAction((Activity) context,appDetailItemId,reserveOrderId);
    }

    //启动模块的首页方法
	public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {

	}

    //通知模块数据变更
    public void updateData(String instanceId){

    }
}
