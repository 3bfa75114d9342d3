package com.renlelio.mkey.sof.symmetric.impl;

/** Encryption with DES session keys. */
public class DesSymmetricWithoutPin extends SymmetricWithoutPinImpl {
}
