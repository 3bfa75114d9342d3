package com.renlatix.signinterface;

/** The result of a sign SDK call: code "0000" on success, else "0001" (or another code), with its message. */
public interface ResultCallBack {
    void ResCallBack(String code, String message);
}
