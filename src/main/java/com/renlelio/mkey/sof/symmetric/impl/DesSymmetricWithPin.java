package com.renlelio.mkey.sof.symmetric.impl;

/** Encryption with DES session keys. */
public class DesSymmetricWithPin extends SymmetricBase {
}
