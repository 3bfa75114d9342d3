/*
 * Implements the policy-browse router calls: opening the one-key policy query screen, forwarding
 * component configuration, and opening three kinds of H5 article pages by id. Each detail method
 * builds a URL with CommonConfig.getH5Url and turns it into an intent through
 * LinkUtils.getOutLinkIntent. It starts that intent only when one comes back.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse;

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

    public void updateData(String instanceId) {
    }

    public void onReceiveConfigData(final RouterCallback callback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceID) {

    }

    /**
     * 打开企业一键查政策页面
     *
     * @param callback 页面返回时的回调
     * @param context
     */
    public void startAction(final RouterCallback callback, final Context context) {
        Intent intent = new Intent(context, CompanyOneKeyQueryActivity.class);
        //添加返回callback回调
        CompanyOneKeyQueryActivity.addRouterCallback(CompanyOneKeyQueryActivity.class.getName(), callback);
        // Only an Activity can start for a result, here with request code 100; any other context
        // starts the screen in a new task and receives no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 跳转政策精华详情
     *
     * @param context
     * @param id
     */
    public void startCreamDetailAction(Context context, String id) {
        // Example: id 42 gives the path policy/gov-article.html?id=42, which getH5Url then
        // resolves.
        Intent intent = LinkUtils.getOutLinkIntent(context, CommonConfig.getH5Url("policy/gov-article.html?id=" + id), "");
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // setFlags replaces any flags the returned intent carries; it is applied only for
                // non-Activity contexts, which need a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转政策详情
     *
     * @param context
     * @param id
     */
    public void startDetailAction(Context context, String id) {
        Intent intent = LinkUtils.getOutLinkIntent(context, CommonConfig.getH5Url("policy/full-article.html?id=" + id), "");
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转楼盘详情
     *
     * @param context
     * @param id
     */
    public void startEstateDetailAction(Context context, String id) {
        Intent intent = LinkUtils.getOutLinkIntent(context, CommonConfig.getH5Url("policy/estate-article.html?id=" + id), "");
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
