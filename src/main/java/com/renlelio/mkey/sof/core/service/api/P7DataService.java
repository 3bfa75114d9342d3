package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/** PKCS#7 envelopes and the fields of PKCS#7 signed data. */
public interface P7DataService {
    String extractP7SignField(String p7, int type, int algType);

    String decryptP7Envelope(String pin, String p7Envelope);

    void decryptP7EnvelopeQueued(String p7Envelope, DisEnvDataCallBack callBack);

    void decryptP7EnvelopeAsync(String p7Envelope, DisEnvDataCallBack callBack);

    String makeP7Envelope(String asymCert,String symAlg,String inputData);

    void setKeyHandle(Long keyHandle);

    void initContext(String pin, Long keyHandle, String keyAlgName, String appName, Long containerHandle, String containerName, Long deviceHandle);

    // The names the SDK's callers use for the calls above.

    default String symmetricKeyOp(String asymCert, String symAlg, String inputData) {
        return makeP7Envelope(asymCert, symAlg, inputData);
    }

    default String getP7SignDataInfo(String p7, int type, int algType) {
        return extractP7SignField(p7, type, algType);
    }

    default void disEnvDataBySymmetricKeyAsync(String p7Envelope, DisEnvDataCallBack callBack) {
        decryptP7EnvelopeAsync(p7Envelope, callBack);
    }

    default void register(String pin, Long keyHandle, String keyAlgName, String appName, Long containerHandle, String containerName, Long deviceHandle) {
        initContext(pin, keyHandle, keyAlgName, appName, containerHandle, containerName, deviceHandle);
    }

    default void setAppHandle(Long appHandle) {
        setKeyHandle(appHandle);
    }

    /** Opens the envelope; the caller gets the content as the data of a SignResultVo. */
    default void disEnvDataBySymmetricKeyAsync(String p7Envelope, SignDataCallBack callBack) {
        decryptP7EnvelopeAsync(p7Envelope, result -> {
            SignResultVo signResult = new SignResultVo();
            signResult.setResultCode(result.getResultCode());
            signResult.setResultDesc(result.getResultDesc());
            signResult.setSignData(result.getData());
            callBack.signDataCallBack(signResult);
        });
    }
}
