/*
 * Decrypts with the private key using a PIN and returns the cipher's result directly, inheriting
 * public-key encryption. initCipher, attachContext and setContext each reach the base initCipher,
 * which must run before decrypting.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;

public class AltPinAsymmetric extends AltAsymmetricBase implements AsymmetricWithPin {
    @Override
    public AltAsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    public AltPinAsymmetric attachContext(Context context){
        super.initCipher(context);

        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    /**
     * pwd and ciphertext go to the cipher unchanged.
     */
    @Override
    public String priKeyDecrypt(String pwd, String ciphertext) {
        return cipher.priKeyDecrypt(pwd,ciphertext);
    }

    @Override
    public AsymmetricWithPin setContext(Context context) {
            return attachContext(context);
    }

}
