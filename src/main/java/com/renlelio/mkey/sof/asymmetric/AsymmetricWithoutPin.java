package com.renlelio.mkey.sof.asymmetric;

import android.content.Context;

/** Private-key decryption; the result goes to the context, a PriKeyDecryptCallBack. */
public interface AsymmetricWithoutPin extends Asymmetric {
    AsymmetricWithoutPin setContext(Context context);

    void priKeyDecrypt(String ciphertext);
}
