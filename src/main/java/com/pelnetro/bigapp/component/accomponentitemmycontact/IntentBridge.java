/*
 * Declares the router service for the contact component. Every method is implemented by
 * ImplementMethod under the "method" URI, and the @RouterParam names tie incoming values to the
 * arguments.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId
    );

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId
    );

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig
    );


    /**
     * Opens ContactMainActivity from the given context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context,
                     RouterCallback<Boolean> callback
    );

    /**
     * Opens HomeSchoolPhonebookActivity directly, not in its edit mode.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPhonebook(@RouterParam("context") Context context,
                        RouterCallback<Boolean> callback
    );


    /**
     * Opens the phonebook in edit mode with minCount. requestCode is declared with an explicit
     * int.class type.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startEntSelectUsers(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("minCount") int minCount,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode
    );

    /**
     * Opens the phonebook in edit mode for an existing group. existMembers is a single String
     * passed to the activity unchanged.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGroupAdd(@RouterParam("context") Context context,
                       RouterCallback<Boolean> callback,
                       @RouterParam("groupId") String groupId,
                       @RouterParam("existMembers") String existMembers,
                       @RouterParam(value = "requestCode", type = int.class) int requestCode
    );

}
