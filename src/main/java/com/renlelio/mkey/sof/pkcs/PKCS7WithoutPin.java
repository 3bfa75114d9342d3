package com.renlelio.mkey.sof.pkcs;

/**
 * PKCS#7 envelopes and signed-data fields; disEnvData hands the opened envelope to the context
 * (a DisEnvDataCallBack).
 */
public interface PKCS7WithoutPin {
    String envData(String cert, String symAlg, String data);

    void disEnvData(String envelope);

    String getP7SignDataInfo(String signedData, int field, int index);
}
