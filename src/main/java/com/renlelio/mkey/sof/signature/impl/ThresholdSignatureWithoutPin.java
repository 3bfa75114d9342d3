package com.renlelio.mkey.sof.signature.impl;

/** Signing with threshold keys. */
public class ThresholdSignatureWithoutPin extends SignatureWithoutPinImpl {
}
