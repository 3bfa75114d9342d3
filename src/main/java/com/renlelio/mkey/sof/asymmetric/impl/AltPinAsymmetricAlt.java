/*
 * Decrypts with the private key using a PIN and returns the cipher's result directly, inheriting
 * public-key encryption. Setup through initCipher, attachContext or setContext each ends in the
 * base initCipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;

public class AltPinAsymmetricAlt extends AltAsymmetricBase implements AsymmetricWithPin {
    @Override
    public AltAsymmetricBase initCipher(Context context){
        return attachContext(context);
    }

    /**
     * Calls the base initCipher through super, so the override above does not loop.
     */
    public AltPinAsymmetricAlt attachContext(Context context){
        super.initCipher(context);

        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    @Override
    public String priKeyDecrypt(String pwd, String ciphertext) {
        return cipher.priKeyDecrypt(pwd,ciphertext);
    }

    @Override
    public AsymmetricWithPin setContext(Context context) {
            return attachContext(context);
    }

}
