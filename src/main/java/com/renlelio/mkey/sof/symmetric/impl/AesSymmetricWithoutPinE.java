package com.renlelio.mkey.sof.symmetric.impl;

/** Encryption with AES session keys. */
public class AesSymmetricWithoutPinE extends SymmetricWithoutPinImpl {
}
