/*
 * Sets up the appeal component when the application starts. It registers a router stub, whose
 * module id comes from this class, so that IntentBridge calls can be resolved. It also waits for
 * the shared application's base init before it initialises AppealConfig.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.bigapp.component.accomponentitemappeal.config.AppealConfig;
import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(final Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {

            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {

            public void onBaseInit(JSONObject json) {
                // Uses the application context, which lives as long as the process, so this
                // long-held listener keeps no Activity alive.
                AppealConfig.init(application.getApplicationContext());
            }

            public void onThirdInit(JSONArray json) {
            }

        });
    }
}
