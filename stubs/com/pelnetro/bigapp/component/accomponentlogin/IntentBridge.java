/*
 * Stand-in for the sign-in service (see Initializer): login and startLoginPage both sign in the configured user.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void login(@RouterParam("context") Context context, RouterCallback<Boolean> callBack);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startLoginPage(@RouterParam("context") Context context, RouterCallback<Boolean> callBack);
}
