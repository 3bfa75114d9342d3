package com.renlelio.mkey.sof.signature.impl;

/** Signing with threshold keys. */
public class ThresholdSignatureWithPin extends SignatureBase {
}
