package com.renlelio.mkey.sof.core.crypto.impl;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/** Public-key encryption and private-key decryption with the container's key pair. */
public interface AsymmetricCipher {
    String privateKeyDecrypt(String encData, String pin);

    void setUserId(Long uId);

    void privateKeyDecryptAsync(String encData, PriKeyDecryptCallBack callBack);

    void privateKeyDecryptCacheAsync(String encData, PriKeyDecryptCallBack callBack);

    void initSession(String name, String sessionId, String accountId, Long userId, String applicationInfo, Long hDevGuid, String asyAlgName);

    String publicKeyEncrypt(String cert, String inputData);

    // The names the SDK's callers use for the calls above.

    default String pubKeyEncrypt(String cert, String inputData) {
        return publicKeyEncrypt(cert, inputData);
    }

    default String priKeyDecrypt(String pin, String encData) {
        return privateKeyDecrypt(encData, pin);
    }

    default void priKeyDecryptWithCallback(String encData, PriKeyDecryptCallBack callBack) {
        privateKeyDecryptAsync(encData, callBack);
    }

    default void priKeyDecryptWithCallbackAlt(String encData, PriKeyDecryptCallBack callBack) {
        privateKeyDecryptCacheAsync(encData, callBack);
    }

    default void register(String name, String sessionId, String accountId, Long userId, String applicationInfo, Long hDevGuid, String asyAlgName) {
        initSession(name, sessionId, accountId, userId, applicationInfo, hDevGuid, asyAlgName);
    }

    default void setAppHandle(Long appHandle) {
        setUserId(appHandle);
    }

    default void privateKeyDecryptNoCache(String encData, PriKeyDecryptCallBack callBack) {
        privateKeyDecryptAsync(encData, callBack);
    }

    /** Decrypts; the caller gets the plain text as the data of a SignResultVo. */
    default void priKeyDecrypt(String encData, SignDataCallBack callBack) {
        privateKeyDecryptAsync(encData, result -> {
            SignResultVo signResult = new SignResultVo();
            signResult.setResultCode(result.getResultCode());
            signResult.setResultDesc(result.getResultDesc());
            signResult.setSignData(result.getData());
            callBack.signDataCallBack(signResult);
        });
    }
}
