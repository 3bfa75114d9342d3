package com.renlatix.signinterface;

/** Told when a file is to be signed while the user has no certificate. */
public interface SignFileCallBack {
    void certErrCallBack();
}
