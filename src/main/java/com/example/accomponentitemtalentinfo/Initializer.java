/*
 * Registers this component with ACRouter at application start, passing a ServiceStub typed to
 * IntentBridge whose module id comes from getId on this class.
 */
package com.example.accomponentitemtalentinfo;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application application) {//组件实现的生命周期

        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
