/*
 * Decrypts with the private key without a PIN via the cipher's priKeyDecryptWithCallback, and the
 * result reaches the stored context. initCipher, attachContext and setContext each end in the base
 * initCipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public class AltCallbackAsymmetricB extends AltAsymmetricBase implements AsymmetricWithoutPin{
    @Override
    public AltAsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    /**
     * Goes to the base initCipher through super, so the initCipher override does not recurse, and
     * returns this class for chaining.
     */
    public AltCallbackAsymmetricB attachContext(Context context){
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
        cipher.priKeyDecryptWithCallback(ciphertext, (PriKeyDecryptCallBack) context);
    }

    @Override
    public AsymmetricWithoutPin setContext(Context context) {
        return attachContext(context);
    }
}
