package com.renlelio.mkey.sof.signature;

/** Signing with a PIN given by the caller. */
public interface SignatureWithPin {
}
