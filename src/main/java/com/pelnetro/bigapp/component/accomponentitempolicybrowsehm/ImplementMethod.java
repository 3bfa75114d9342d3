/*
 * Implementation class named by IntentBridge's @RouterImp annotations, so calls routed through
 * that interface run here. It opens the policy query activity, opens three kinds of H5 detail
 * pages, and stores component configuration. Each detail method builds an H5 URL from an id, gets
 * an Intent from LinkUtils.getOutLinkIntent, and adds FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity. updateData and getView have empty bodies.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowsehm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity.CompanyOneKeyQueryActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.html.LinkUtils;

public class ImplementMethod {


    public ImplementMethod() {
    }

    /**
     * 打开政策一键查询页面
     */
    public void startAction(RouterCallback callback, Context context) {
        Intent intent=new Intent(context, CompanyOneKeyQueryActivity.class);
        // The callback is stored under the activity's class name before the launch, so it is in
        // place before the new activity runs.
        CompanyOneKeyQueryActivity.addRouterCallback(CompanyOneKeyQueryActivity.class.getName(), callback);
        // 判断传入的是不是Activity的Context
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Request code 100 sends the result to this Activity's onActivityResult.
            activity.startActivityForResult(intent, 100);
        } else {
            // 设置一个flag，不然跳转的时候会报错
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Android throws when a non-Activity context starts an activity without
            // FLAG_ACTIVITY_NEW_TASK. Launching this way returns no activity result, so request
            // code 100 applies only on the Activity branch.
            context.startActivity(intent);
        }
    }

    /**
     * 更新模块数据
     */
    public void updateData(String instanceId) {

    }

    /**
     * 生命周期方法
     *
     * @param fragmentCallback 通信方式
     * @param componentConfig 配置信息
     */
    public void onReceiveConfigData(final RouterCallback fragmentCallback, String componentConfig) {
        // Logs the raw config string, then ComponentConfigLoader.handleAppConfig stores it.
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        //储存配置信息
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    /**
     * 返回给首页的组件视图
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    }

    /**
     * 政策详情
     */
    public void startDetailAction(Context context,String policyId) {
        // policyId is added as raw text: "123" gives getH5Url("policy/full-article.html?id=123").
        String url = CommonConfig.getH5Url("policy/full-article.html?id=" + policyId);
        Intent detailIntent = LinkUtils.getOutLinkIntent(context,
                url, "");
        // If getOutLinkIntent returns null, nothing opens and the call ends quietly.
        if (detailIntent != null) {
            // 设置一个flag，不然跳转的时候会报错
            if (!(context instanceof Activity)) {
                // With an Activity context the flag is not set, so the page opens in the caller's
                // current task.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(detailIntent);
        }
    }

    /**
     * 政策详情 精选政策
     */
    public void startCreamDetailAction(Context context,String policyId) {
        // Same flow as startDetailAction, but it loads the policy/gov-article.html page.
        String url = CommonConfig.getH5Url("policy/gov-article.html?id=" + policyId);
        Intent detailIntent = LinkUtils.getOutLinkIntent(context,
                url, "");
        if (detailIntent != null) {
            // 设置一个flag，不然跳转的时候会报错
            if (!(context instanceof Activity)) {
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(detailIntent);
        }
    }

    /**
     * 产业招商 详情
     */
    public void startEstateDetailAction(Context context,String id) {
        // Same flow again, loading policy/estate-article.html with a generic id.
        String url = CommonConfig.getH5Url("policy/estate-article.html?id=" + id);
        Intent detailIntent = LinkUtils.getOutLinkIntent(context,
                url, "");
        if (detailIntent != null) {
            // 设置一个flag，不然跳转的时候会报错
            if (!(context instanceof Activity)) {
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(detailIntent);
        }
    }

}
