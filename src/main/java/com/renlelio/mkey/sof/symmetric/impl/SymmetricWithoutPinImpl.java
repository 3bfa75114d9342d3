package com.renlelio.mkey.sof.symmetric.impl;

import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;

/** Encrypts with the session key; the exported key goes to the context. */
public class SymmetricWithoutPinImpl extends SymmetricBase implements SymmetricWithoutPin {

    @Override
    public String encryptData(String data) {
        return sessionKeyService.encryptData(data);
    }

    @Override
    public String decryptData(String data) {
        return sessionKeyService.decryptData(data);
    }

    @Override
    public void exportSessionKey(String pubKey) {
        sessionKeyService.exportSessionKey(pubKey, (ExportSessionKeyCallBack) context);
    }
}
