package com.renlatix.itf;

/** Result of the certificate SDK's getCertMessage: "0000" with the certificate's data as JSON, else the failure. */
public interface GetMessageCallBack {
    void getCertMessageCallBack(String resultCode, String resultDesc);
}
