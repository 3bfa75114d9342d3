/*
 * Decrypts with the private key without a PIN via the cipher's priKeyDecryptWithCallback, and the
 * result is delivered to the stored context. initCipher, attachContext and setContext each end in
 * the base initCipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public class CallbackAsymmetric extends AsymmetricBase implements AsymmetricWithoutPin{
    @Override
    public AsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    public CallbackAsymmetric attachContext(Context context){
        super.initCipher(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    /**
     * Returns nothing; the context must implement PriKeyDecryptCallBack or the cast throws
     * ClassCastException.
     */
    @Override
    public void priKeyDecrypt(String ciphertext) {
        // The context receives the decryption result
        cipher.priKeyDecryptWithCallback(ciphertext, (PriKeyDecryptCallBack) context);
    }

    @Override
    public AsymmetricWithoutPin setContext(Context context) {
        return attachContext(context);
    }
}
