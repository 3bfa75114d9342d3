package com.renlelio.mkey.sof.signature.impl;

/** Signing with RSA keys. */
public class RsaSignatureWithPin extends SignatureBase {
}
