package com.renlelio.mkey.sof.certoper.impl;

/** The certificate operations for threshold containers. */
public class ThresholdCertOperWithPin extends PinCertOperImpl {
}
