package com.renlelio.mkey.sof.symmetric.impl;

/** Encryption with 3DES session keys. */
public class TripleDesSymmetricWithoutPinE extends SymmetricWithoutPinImpl {
}
