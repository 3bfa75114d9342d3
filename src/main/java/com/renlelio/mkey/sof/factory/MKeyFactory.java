package com.renlelio.mkey.sof.factory;

import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.mkey.MKeyWithoutPin;

/**
 * Hands out the mobile key: with the PIN given by the caller, or asked for on the SDK's own
 * screen and cached. Give it a context (setContext) before any other call.
 */
public class MKeyFactory {

    public static MKeyWithPin getMKeyWithPinInstance() {
        return new MKeyWithPin();
    }

    public static MKeyWithoutPin getMKeyWithoutPinCacheInstance() {
        return new MKeyWithoutPin();
    }
}
