/*
 * Runs when the component is created: it hands the application context to ContactDataManager and
 * registers an IntentBridge service stub with ACRouter.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application application) {
        // The application context outlives every screen, so ContactDataManager.getLabel can use it
        // later without holding an Activity.
        ContactDataManager.setContext(application);
        // 1.在主工程启动时注册这个服务的参数
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
