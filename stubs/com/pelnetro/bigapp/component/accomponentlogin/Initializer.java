/*
 * Stand-in for the sign-in service, which is not rebuilt: component ACComponentLogin signs in the configured user
 * (system property zwfw.user, by default "citizen") at the server, so that the code behind a login check runs.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }
}
