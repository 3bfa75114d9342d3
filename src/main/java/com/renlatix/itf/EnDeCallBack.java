package com.renlatix.itf;

/** Results of the sign SDK's symmetric encryption and decryption of data and files. */
public interface EnDeCallBack {
    void encryptDataCallBack(String resultCode, String resultDesc);

    void decryptDataCallBack(String resultCode, String resultDesc);

    void encryptFileCallBack(String resultCode, String resultDesc);

    void decryptFileCallBack(String resultCode, String resultDesc);
}
