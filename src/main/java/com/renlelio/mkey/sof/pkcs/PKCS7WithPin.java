package com.renlelio.mkey.sof.pkcs;

/** PKCS#7 envelopes, the PIN given by the caller. */
public interface PKCS7WithPin {
}
