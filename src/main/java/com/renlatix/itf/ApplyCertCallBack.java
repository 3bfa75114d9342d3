package com.renlatix.itf;

/**
 * Results of the certificate SDK's user check (sendMessage) and certificate application (applyCert). The code is
 * "0000" on success; info is the server's or the SDK's text.
 */
public interface ApplyCertCallBack {
    void sendMessageCallBack(String resultCode, String resultDesc);

    void applyCertCallBack(String resultCode, String resultDesc);
}
