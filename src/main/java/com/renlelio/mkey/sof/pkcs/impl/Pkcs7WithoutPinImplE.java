package com.renlelio.mkey.sof.pkcs.impl;

import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

/** Opens envelopes with the cached PIN where there is one. */
public class Pkcs7WithoutPinImplE extends Pkcs7WithoutPinImpl {

    @Override
    public void disEnvData(String envelope) {
        p7DataService.decryptP7EnvelopeQueued(envelope, (DisEnvDataCallBack) context);
    }
}
