package com.renlatix.itf;

/** Results of the sign SDK's PKCS#7 signing, reading and verifying. */
public interface PKCS7CallBack {
    void PKCS7SignCallBack(String resultCode, String resultDesc);

    void PKCS7InfoCallBack(String resultCode, String resultDesc);

    void PKCS7VerifyCallBack(String resultCode, String resultDesc);
}
