package com.pelnetro.bigapp.component.accomponentitemreservation;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

/**
 * 组件初始化类
 */
public class Initializer extends ACComponentBase {

    /**
     * Registers this component's IntentBridge service with the router, identified by the id
     * derived from Initializer.
     */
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
