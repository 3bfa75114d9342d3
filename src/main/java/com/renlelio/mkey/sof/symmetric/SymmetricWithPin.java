package com.renlelio.mkey.sof.symmetric;

/** Encryption with the session key, the PIN given by the caller. */
public interface SymmetricWithPin {
}
