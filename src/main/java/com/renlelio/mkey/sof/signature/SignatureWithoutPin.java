package com.renlelio.mkey.sof.signature;

/**
 * Signing with the container's key (the result goes to the context, a SignDataCallBack) and
 * verifying.
 */
public interface SignatureWithoutPin {
    void signData(String data);

    void signDataByP7(String data);

    void signDataByP7De(String data);

    boolean verifySignedData(String signature, String data, String cert);

    boolean verifySignedDataByP7(String signedData);

    boolean verifySignedDataByP7De(String signedData, String data);
}
