package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.core.service.api.CertificateService;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/**
 * Opens the SDK's screens for a flow: the PIN pad, setting a PIN, changing it, the white-list
 * check. Each screen reports to the callback handed over here.
 */
public class CertificateViewService implements CertificateService {

    @Override
    public void execute(Context context, CheckPinResultCallBack callBack) {
        InputPinActivity.setOnClickListenerCallBack(callBack);
        start(context, InputPinActivity.class);
    }

    @Override
    public void execute(Context context, SetPinResultCallBack callBack) {
        SetPinDialogActivity.setOnClickListenerCallBack(callBack);
        start(context, SetPinDialogActivity.class);
    }

    @Override
    public void execute(Context context, ResetPinResultCallBack callBack) {
        ChangePinActivity.setOnClickListenerCallBack(callBack);
        start(context, ChangePinActivity.class);
    }

    @Override
    public void queryPhone(Context context, WhiteListPhoneCallBack callBack) {
        CheckWhiteListActivity.phoneCallBack = callBack;
        start(context, CheckWhiteListActivity.class);
    }

    @Override
    public void showPhoneVerify(Context context, VertificationCodeBack callBack) {
        CheckWhiteListActivity.codeCallBack = callBack;
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
