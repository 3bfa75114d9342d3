/*
 * Declares this component's router contract: a single method call bound to ImplementMethod, whose
 * Context travels under the parameter name context while the callback carries no name.
 */
package com.pelnetro.bigapp.component.accomponentitemidentitycode;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startAction(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

}
