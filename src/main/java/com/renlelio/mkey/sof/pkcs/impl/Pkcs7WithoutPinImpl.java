package com.renlelio.mkey.sof.pkcs.impl;

import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;

/** Makes and opens PKCS#7 envelopes; the opened envelope goes to the context. */
public class Pkcs7WithoutPinImpl extends Pkcs7WithPinImpl implements PKCS7WithoutPin {

    @Override
    public String envData(String cert, String symAlg, String data) {
        return p7DataService.makeP7Envelope(cert, symAlg, data);
    }

    @Override
    public void disEnvData(String envelope) {
        p7DataService.decryptP7EnvelopeAsync(envelope, (DisEnvDataCallBack) context);
    }

    @Override
    public String getP7SignDataInfo(String signedData, int field, int index) {
        return p7DataService.extractP7SignField(signedData, field, index);
    }
}
