/*
 * Exposes P7DataHandler's P7 signature-field extraction, envelope making and envelope decryption;
 * the synchronous calls pass through to the parent unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

public class DisEnvDataClient extends P7DataHandler {
    @Override
    public String extractP7SignField(String base64SignData, int fieldId, int index) {
        return super.extractP7SignField(base64SignData, fieldId, index);
    }

    @Override
    public String decryptP7Envelope(String encryptedData, String pin) {
        return super.decryptP7Envelope(encryptedData, pin);
    }

    @Override
    public String makeP7Envelope(String sourceData, String senderCertNo, String receiverCertNo) {
        return super.makeP7Envelope(sourceData, senderCertNo, receiverCertNo);
    }

    @Override
    public void decryptP7EnvelopeAsync(String data, DisEnvDataCallBack callBack) {
        // Both asynchronous variants wrap the caller's callback in a forwarder that hands the
        // result on as is, so the caller sees the same result on either path.
        super.decryptP7EnvelopeAsync(data, new DisEnvDelegateCallBack(this, callBack));
    }

    @Override
    public void decryptP7EnvelopeQueued(String encryptedData, DisEnvDataCallBack callBack) {
        super.decryptP7EnvelopeQueued(encryptedData, new DisEnvRelayCallBack(this, callBack));
    }
}
