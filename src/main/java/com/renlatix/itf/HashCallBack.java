package com.renlatix.itf;

/** Results of the sign SDK's digests of data and files (the digest in Base64). */
public interface HashCallBack {
    void hashDataCallBack(String resultCode, String resultDesc);

    void hashFileCallBack(String resultCode, String resultDesc);
}
