/*
 * Base for the non-Alt asymmetric classes. initCipher takes the AsymmetricCipher from
 * ServiceLocator.getInstance() and stores the context, and pubKeyEncrypt hands its arguments
 * directly to that cipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.Asymmetric;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;

public class AsymmetricBase implements Asymmetric {
    protected AsymmetricCipher cipher;
    protected Context context;

    public AsymmetricBase initCipher(Context context){
        cipher = ServiceLocator.getInstance().getAsymmetricCipher();
        this.context = context;
        return this;
    }

    @Override
    public String pubKeyEncrypt(String pubKey, String data) {
        // cipher stays null until initCipher has run.
        return cipher.pubKeyEncrypt(pubKey, data);
    }

    @Override
    public void finalize() {
    }
}
