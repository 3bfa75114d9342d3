package com.renlelio.mkey.sof.signature.impl;

/** Signing with RSA keys. */
public class RsaSignatureWithoutPin extends SignatureWithoutPinImpl {
}
