package com.renlelio.mkey.sof.asymmetric;

/** Public-key encryption with the container's algorithm. */
public interface Asymmetric {
    String pubKeyEncrypt(String pubKey, String data);
}
