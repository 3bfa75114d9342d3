package com.renlelio.mkey.sof.certoper.impl;

/** The certificate operations for SM2 containers. */
public class Sm2CertOperWithoutPinB extends WithoutPinCertOperAltImpl {
}
