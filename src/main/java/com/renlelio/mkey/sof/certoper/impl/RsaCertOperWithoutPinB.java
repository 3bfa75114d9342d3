package com.renlelio.mkey.sof.certoper.impl;

/** The certificate operations for RSA containers. */
public class RsaCertOperWithoutPinB extends WithoutPinCertOperAltImpl {
}
