/*
 * initCipher fetches the AsymmetricCipher from ServiceLocator.getInstance() and keeps the context,
 * and pubKeyEncrypt forwards its arguments unchanged to that cipher.
 */
package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.Asymmetric;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;

public class AsymmetricBaseAlt implements Asymmetric {
    protected AsymmetricCipher cipher;
    protected Context context;

    /**
     * Returns this, so a call such as pubKeyEncrypt can be chained after setup.
     */
    public AsymmetricBaseAlt initCipher(Context context){
        cipher = ServiceLocator.getInstance().getAsymmetricCipher();
        this.context = context;
        return this;
    }

    @Override
    public String pubKeyEncrypt(String pubKey, String data) {
        return cipher.pubKeyEncrypt(pubKey, data);
    }

    @Override
    public void finalize() {
    }
}
