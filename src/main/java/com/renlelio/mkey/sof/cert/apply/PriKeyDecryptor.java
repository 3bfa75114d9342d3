/*
 * Asymmetric crypto operations (private-key decryption and public-key encryption) that pass every
 * call on to AsymCryptoImpl unchanged. The synchronous methods return the superclass result
 * directly. The asynchronous methods wrap the caller's callback in an anonymous callback that
 * forwards the result object as it arrives.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

/**
 * @desc 非对称加密机制(公钥 证书加密解密)
 */

public class PriKeyDecryptor extends AsymCryptoImpl {
    /**
     * Looked up from the ServiceLocator singleton once per instance, during construction.
     */
    private CertApi service = ServiceLocator.getInstance().getCertApi();

    @Override
    public String privateKeyDecrypt(String encryptData, String privateKeyType) {
        return super.privateKeyDecrypt(encryptData, privateKeyType);
    }

    @Override
    public void privateKeyDecryptAsync(String encryptData, final PriKeyDecryptCallBack callBack) {
        // The wrapper passes the result straight through, so callBack must be non-null or
        // forwarding throws NullPointerException when the wrapper is invoked.
        super.privateKeyDecryptAsync(encryptData, new PriKeyDecryptCallBack() {
            @Override
            public void priKeyDecryptCallBack(AsymdencryptResultVo result) {
                callBack.priKeyDecryptCallBack(result);
            }
        });
    }

    @Override
    public String publicKeyEncrypt(String data, String algorithmType) {
        return super.publicKeyEncrypt(data, algorithmType);
    }

    @Override
    public void privateKeyDecryptNoCache(String encryptData, final PriKeyDecryptCallBack callBack) {
        // Same pass-through callback wrapping as privateKeyDecryptAsync above.
        super.privateKeyDecryptNoCache(encryptData, new PriKeyDecryptCallBack() {
            @Override
            public void priKeyDecryptCallBack(AsymdencryptResultVo result) {
                callBack.priKeyDecryptCallBack(result);
            }
        });
    }

    @Override
    public void finalize() {
        super.finalize();
    }
}
