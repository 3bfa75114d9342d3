package com.renlelio.mkey.sof.signature.impl;

/** Signing with SM2 keys. */
public class Sm2SignatureWithoutPin extends SignatureWithoutPinImpl {
}
