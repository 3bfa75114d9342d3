package com.renlelio.mkey.sof.signature.impl;

import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/** Signs with the cached PIN where there is one; the signature goes to the context. */
public class SignatureWithoutPinBImpl extends SignatureWithoutPinImpl {

    @Override
    public void signData(String data) {
        signService.signP1Callback(data, (SignDataCallBack) context);
    }

    @Override
    public void signDataByP7(String data) {
        signService.signP7AttachedCallback(data, (SignDataCallBack) context);
    }

    @Override
    public void signDataByP7De(String data) {
        signService.signP7DetachedCallback(data, (SignDataCallBack) context);
    }
}
