package com.renlelio.mkey.sof.cert.apply;

/** The device digest the PIN screens use (the key manager's hashData). */
class HashUtil {

    static String hashData(String src, Long handle) {
        return MKeyManager.hashData(src, handle);
    }
}
