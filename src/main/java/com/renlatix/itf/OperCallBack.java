package com.renlatix.itf;

/** Results of the certificate SDK's deleteCert and updateCertPwd. */
public interface OperCallBack {
    void deleteCertCallBack(String resultCode, String resultDesc);

    void updatePwdCallBack(String resultCode, String resultDesc);
}
