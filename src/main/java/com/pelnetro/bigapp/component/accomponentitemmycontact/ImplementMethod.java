/*
 * Handles router calls for the contact component by opening its screens. onReceiveConfigData only
 * passes the config to ComponentConfigLoader. startAction and startPhonebook start an activity
 * directly, while startEntSelectUsers and startGroupAdd go through
 * HomeSchoolPhonebookActivity.startActionEdit with a request code. None of these methods calls its
 * callback.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemmycontact.activity.ContactMainActivity;
import com.pelnetro.bigapp.component.accomponentitemmycontact.activity.HomeSchoolPhonebookActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {
    public void updateData(String instanceId) {

    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    }


    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void startAction(Context context, RouterCallback<Boolean> callback) {
        // Unlike the auth components, no FLAG_ACTIVITY_NEW_TASK is added, so the caller is
        // expected to pass an Activity context.
        context.startActivity(new Intent(context, ContactMainActivity.class));
    }

    public void startPhonebook(Context context, RouterCallback<Boolean> callback) {
        context.startActivity(new Intent(context, HomeSchoolPhonebookActivity.class));
    }

    public void startEntSelectUsers(Context context, RouterCallback<Boolean> callback, int minCount, int requestCode) {
        // The cast requires an Activity context. minCount and requestCode are forwarded unchanged
        // to the edit mode of the phonebook screen.
        HomeSchoolPhonebookActivity.startActionEdit((Activity) context, minCount, requestCode);
    }

    public void startGroupAdd(Context context, RouterCallback<Boolean> callback, String groupId, String existMembers, int requestCode) {
        // groupId and existMembers pass through as single strings; their format is handled by the
        // activity.
        HomeSchoolPhonebookActivity.startActionEdit((Activity) context, groupId, existMembers, requestCode);
    }
}
