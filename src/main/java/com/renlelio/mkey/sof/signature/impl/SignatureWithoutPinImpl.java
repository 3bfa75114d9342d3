package com.renlelio.mkey.sof.signature.impl;

import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;

/** Signs with the PIN asked for on the SDK's screen; the signature goes to the context. */
public class SignatureWithoutPinImpl extends SignatureBase implements SignatureWithoutPin {

    @Override
    public void signData(String data) {
        signService.signP1Async(data, (SignDataCallBack) context);
    }

    @Override
    public void signDataByP7(String data) {
        signService.signP7AttachedAsync(data, (SignDataCallBack) context);
    }

    @Override
    public void signDataByP7De(String data) {
        signService.signP7DetachedAsync(data, (SignDataCallBack) context);
    }

    @Override
    public boolean verifySignedData(String signature, String data, String cert) {
        return signService.verifyP1(signature, data, cert);
    }

    @Override
    public boolean verifySignedDataByP7(String signedData) {
        return signService.verifyP7Attached(signedData);
    }

    @Override
    public boolean verifySignedDataByP7De(String signedData, String data) {
        return signService.verifyP7Detached(signedData, data);
    }
}
