package com.renlelio.mkey.sof.asymmetric;

import android.content.Context;

/** Private-key decryption with the PIN given by the caller. */
public interface AsymmetricWithPin extends Asymmetric {
    AsymmetricWithPin setContext(Context context);

    String priKeyDecrypt(String pwd, String ciphertext);
}
