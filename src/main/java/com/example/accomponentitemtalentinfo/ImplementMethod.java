/*
 * Router entry for the talent details screen: a logged-in session starts TalentInformationActivity
 * at once; otherwise the login component's URI is invoked and the activity starts only when login
 * reports success, using the same captured context.
 */
package com.example.accomponentitemtalentinfo;

import android.content.Context;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.example.accomponentitemtalentinfo.acticity.TalentInformationActivity;
import com.pelnetro.common.utils.AppSessionUtils;

public  class ImplementMethod  {
    //人才信息详情
    public void startAction(final Context context, RouterCallback<Boolean> routerCallback) {
     if (AppSessionUtils.getInstance().isLogin(context)) {
         TalentInformationActivity.statrAction(context);
     } else {
         ACUri acUri = new ACUri("ACComponentLogin://method/login");
         ACRouter.getACRouter().getmClient().invoke(context, acUri, new RouterCallback<Boolean>() {
             @Override
             public void callback(Result<Boolean> result) {
                 // Unboxing requires a non-null Boolean from the login component; a false result
                 // leaves the user where they were.
                 boolean isSuccess = result.getData();
                 if (isSuccess) {
                     TalentInformationActivity.statrAction(context);
                 }
             }
         });
     }
    }
    //接收外部配置参数
    public  void onReceiveConfigData(Context context, RouterCallback<View> routerCallback,String componentConfig){

    }
}
