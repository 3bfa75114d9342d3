/*
 * Registers the contact component's IntentBridge service with the router when the component is
 * created. initModule supplies the id that getId returns for this class.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact;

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
                // Initializer.this is needed because the code runs inside the anonymous
                // ServiceStub.
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
