package com.renlelio.mkey.sof.core.business.sign;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/** Signs with the container's key (PKCS#1, PKCS#7 attached and detached) and verifies. */
public interface SignService {
    SignResultVo signP1(String inData, String pin);

    void setContext(Context context1);

    void setSessionHandle(Long sessionHandle);

    void signP1Async(String inputData, SignDataCallBack signCallback);

    void initSession(String containerPath1, String containerId1, String appId1, Long sessionHandle, String keyType1, Long keyHandle, String asymAlg1, String signAlgName1);

    boolean verifyP7Attached(String signedData);

    boolean verifyP1(String signature, String signedData, String certData);

    SignResultVo signP7Attached(String inData, String pin);

    void signP7AttachedAsync(String inputData, SignDataCallBack signCallback);

    SignResultVo signP7Detached(String inData, String pin);

    void signP7DetachedAsync(String inputData, SignDataCallBack signCallback);

    void signP7DetachedCallback(String inputData, SignDataCallBack signCallback);

    boolean verifyP7Detached(String signedData, String inputData);

    void signP7AttachedCallback(String inputData,SignDataCallBack signCallback);

    void signP1Callback(String inputData,SignDataCallBack signCallback);

    // The names the SDK's callers use for the calls above.

    default void register(String containerPath, String containerId, String appId, Long sessionHandle, String keyType, Long keyHandle, String asymAlg, String signAlgName) {
        initSession(containerPath, containerId, appId, sessionHandle, keyType, keyHandle, asymAlg, signAlgName);
    }

    default void setAppHandle(Long appHandle) {
        setSessionHandle(appHandle);
    }

    default boolean verifySignedData(String signature, String signedData, String certData) {
        return verifyP1(signature, signedData, certData);
    }

    default boolean verifySignedDataByP7(String signedData) {
        return verifyP7Attached(signedData);
    }

    default boolean verifySignedDataByP7De(String signedData, String inputData) {
        return verifyP7Detached(signedData, inputData);
    }

    default void signData(String inputData, SignDataCallBack signCallback) {
        signP1Async(inputData, signCallback);
    }

    default void signDataByP7(String inputData, SignDataCallBack signCallback) {
        signP7AttachedAsync(inputData, signCallback);
    }

    default void signDataByP7De(String inputData, SignDataCallBack signCallback) {
        signP7DetachedAsync(inputData, signCallback);
    }
}
