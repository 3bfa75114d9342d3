/*
 * Registers this component's IntentBridge service with the router when the component is created,
 * reporting the module id as getId(Initializer.class).
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>(){
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }

}
