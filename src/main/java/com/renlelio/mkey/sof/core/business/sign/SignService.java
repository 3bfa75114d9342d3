package com.renlelio.mkey.sof.core.business.sign;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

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
}
