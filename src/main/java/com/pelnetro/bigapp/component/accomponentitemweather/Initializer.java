package com.pelnetro.bigapp.component.accomponentitemweather;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

/**
 * 组件初始化类
 */
public class Initializer extends ACComponentBase {

    /**
     * Registers the weather component's IntentBridge with the router under the id the component table gives.
     */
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
