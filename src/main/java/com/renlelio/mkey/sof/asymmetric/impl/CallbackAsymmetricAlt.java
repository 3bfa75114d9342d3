/*
 * Decrypts with the private key without a PIN via the cipher's priKeyDecryptWithCallbackAlt, and
 * the result goes to the stored context. initCipher, attachContext and setContext each end in the
 * base initCipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public class CallbackAsymmetricAlt extends AsymmetricBase implements AsymmetricWithoutPin{
    @Override
    public AsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    /**
     * Uses super to reach the base initCipher, so the override above does not recurse, and returns
     * this subclass for chaining.
     */
    public CallbackAsymmetricAlt attachContext(Context context){
        super.initCipher(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    @Override
    public void priKeyDecrypt(String ciphertext) {
        // The context receives the decryption result
        cipher.priKeyDecryptWithCallbackAlt(ciphertext, (PriKeyDecryptCallBack) context);
    }

    @Override
    public AsymmetricWithoutPin setContext(Context context) {
        return attachContext(context);
    }
}
