/*
 * On application create, registers a ServiceStub for IntentBridge with ACRouter. The stub's
 * initModule returns this component's id from getId(Initializer.class).
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowsehm;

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
                return Initializer.this.getId(Initializer.class);
            }
        });
    }

}
