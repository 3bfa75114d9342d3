/*
 * Decrypts with the private key without a PIN through the cipher's priKeyDecryptWithCallbackAlt,
 * and the result goes to the stored context. initCipher, attachContext and setContext each reach
 * the base initCipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public class AltCallbackAsymmetricAltB extends AltAsymmetricBase implements AsymmetricWithoutPin{
    @Override
    public AltAsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    public AltCallbackAsymmetricAltB attachContext(Context context){
        super.initCipher(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    /**
     * The context must implement PriKeyDecryptCallBack; otherwise the cast throws
     * ClassCastException before the cipher is called.
     */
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
