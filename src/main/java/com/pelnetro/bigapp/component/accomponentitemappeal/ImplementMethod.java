/*
 * Receives the calls that the router dispatches to this appeal component and turns them into
 * screen launches or config setup. The list action opens its screen directly. The publish,
 * personal-list and detail actions first invoke the login component through the router, and open
 * their screen only when that call returns true as its result data. The config calls pass a JSON
 * string to the shared loader, or initialise AppealConfig with a context.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealCategoryActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealIndexListActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.PersonalAppealListActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.config.AppealConfig;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {


    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);

        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context fails
     * the cast.
     */
    public void startListAction(RouterCallback callback, final Context context) {
        AppealIndexListActivity.startAction((Activity) context);
    }

    public void startPublishAction(RouterCallback callback, final Context context) {
        // The login call reports back through a callback. The category screen opens inside that
        // callback, and only when the login result data is true.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    AppealCategoryActivity.startAction(context);
                }
            }
        });
    }

    public void initConfig(Context context, RouterCallback<Boolean> callback) {
        AppealConfig.init(context);
        Log.w("snapshot", "initConfig");
    }

    public void updateData(String instanceId) {
    }
    public void startMyAction(RouterCallback callback, final Context context) {
        // Same login gate as the publish action. Here the personal list opens only after the login
        // result data comes back true.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    PersonalAppealListActivity.startAction(context, 2);
                }
            }
        });
    }

    /**
     * The id is captured by the callback, hence final, and is passed unchanged to the detail
     * screen once login reports true.
     */
    public void startDetail(RouterCallback callback, final Context context, final String id) {
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    AppealDetailActivity.startAction(context, id);

                }
            }
        });
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    }


}
