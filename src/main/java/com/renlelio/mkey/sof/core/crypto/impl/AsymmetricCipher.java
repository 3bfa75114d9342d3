package com.renlelio.mkey.sof.core.crypto.impl;

import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public interface AsymmetricCipher {
    String privateKeyDecrypt(String encData, String pin);

    void setUserId(Long uId);

    void privateKeyDecryptAsync(String encData, PriKeyDecryptCallBack callBack);

    void privateKeyDecryptCacheAsync(String encData, PriKeyDecryptCallBack callBack);

    void initSession(String name, String sessionId, String accountId, Long userId, String applicationInfo, Long hDevGuid, String asyAlgName);

    String publicKeyEncrypt(String cert, String inputData);
}
