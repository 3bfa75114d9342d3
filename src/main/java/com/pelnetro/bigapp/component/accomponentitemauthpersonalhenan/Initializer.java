/*
 * When the component is created, registers a service stub for IntentBridge with ACRouter,
 * identified by the module id that getId derives from Initializer.class.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan;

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
