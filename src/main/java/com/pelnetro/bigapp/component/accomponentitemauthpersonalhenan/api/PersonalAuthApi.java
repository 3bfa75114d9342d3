package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;

/**
 * The Henan flavour's certification calls: the server calls are the personal component's (save, update, detail),
 * the flow opens this flavour's own screen, which a failed certification opens with the stored one to update.
 */
public class PersonalAuthApi extends com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi {

    public static void openPersonalAuth(final Context context, int authStatus) {
        if (authStatus == AuthStatusType.NONE.getCode()) {
            startAuthScreen(context, null);
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) {
            openPersonalAuthSuccess(context);
        } else if (authStatus == AuthStatusType.FAIL.getCode()) {
            getUserAuthDetail(context, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object data, JsonObject result) {
                    startAuthScreen(context, data == null ? null : data.toString());
                }
            });
        }
    }

    private static void startAuthScreen(Context context, String detail) {
        Intent intent = new Intent(context, FaceCertificationUploadPhotoActivity.class);
        intent.putExtra("KEY_DATA", detail);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
