package com.renlelio.mkey.sof.signature.impl;

/** Signing with RSA keys. */
public class RsaSignatureWithoutPinB extends SignatureWithoutPinBImpl {
}
