package com.renlatix.itf;

/** Result of the sign SDK's dataSign: "0000" with {"str", "cert", "sign"} as JSON, else the failure. */
public interface DataSignCallBack {
    void dataSignCallBack(String resultCode, String resultDesc);
}
