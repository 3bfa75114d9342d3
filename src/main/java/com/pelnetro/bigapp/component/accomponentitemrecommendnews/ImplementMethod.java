package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.app.Activity;
import android.content.Context;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.http.AppResultHandler;

import java.util.List;

/**
 * The code behind IntentBridge.
 */
public class ImplementMethod {

    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void startAction(Activity activity, RouterCallback callback, String id, String title) {
        RecommendNewsListActivity.startAction(activity, id, title);
    }

    /** Answers the recommended columns, first as kept from the last time, then as the server gives them. */
    public void getData(Activity activity, final RouterCallback callback, String tabId, String instanceId,
                        String recommendTypeId) {
        AppRecommendNewsAPI.getInstance(CommonConfig.getServiceUrl()).getData(activity, true, tabId, instanceId,
                new AppResultHandler<List<ArticleCategoryRcmdDTO>>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.callback(new RouterCallback.Result<>(0, "", result));
                    }

                    @Override
                    public void onFail() {
                        callback.callback(new RouterCallback.Result<>(1, "fail", null));
                    }
                }, recommendTypeId);
    }
}
