package com.renlelio.mkey.sof.symmetric;

/**
 * Encryption with the session key; exportSessionKey hands the key, wrapped with the given public
 * key, to the context (an ExportSessionKeyCallBack).
 */
public interface SymmetricWithoutPin {
    String encryptData(String data);

    String decryptData(String data);

    void exportSessionKey(String pubKey);
}
