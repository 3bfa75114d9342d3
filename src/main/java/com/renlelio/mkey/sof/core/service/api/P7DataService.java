package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

public interface P7DataService {
    String extractP7SignField(String p7, int type, int algType);

    String decryptP7Envelope(String pin, String p7Envelope);

    void decryptP7EnvelopeQueued(String p7Envelope, DisEnvDataCallBack callBack);

    void decryptP7EnvelopeAsync(String p7Envelope, DisEnvDataCallBack callBack);

    String makeP7Envelope(String asymCert,String symAlg,String inputData);

    void setKeyHandle(Long keyHandle);

    void initContext(String pin, Long keyHandle, String keyAlgName, String appName, Long containerHandle, String containerName, Long deviceHandle);
}
