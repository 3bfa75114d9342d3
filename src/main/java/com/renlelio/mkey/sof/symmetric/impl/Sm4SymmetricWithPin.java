package com.renlelio.mkey.sof.symmetric.impl;

/** Encryption with SM4 session keys. */
public class Sm4SymmetricWithPin extends SymmetricBase {
}
