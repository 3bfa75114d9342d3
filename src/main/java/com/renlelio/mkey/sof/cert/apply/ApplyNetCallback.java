/*
 * Handles the network reply to a device registration step of a certificate application, and either
 * resumes the application on the owning CertApplyImpl or reports the failure. On success it stores
 * device status 1 for owner.deviceId in containerStore. It then calls owner.applyCertWithCallbacks
 * with the same app info, subject name, identity and callbacks it was built with. On failure it
 * writes the mapped code and description into the owner's shared applyCertResult, hands that
 * object to at most one caller callback, and logs the operation.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 申请证书网络回调结果
 */
class ApplyNetCallback implements NetResultCallBack {

    private final ApplyUserCertCallBack userCallback;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final AppInfo appInfo;
    private final String subjectName;
    private final String identity;
    final CertApplyImpl owner;

    ApplyNetCallback(CertApplyImpl owner, AppInfo appInfo, String subjectName, String identity,
                     ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.subjectName = subjectName;
        this.identity = identity;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        // 成功后更新状态，并继续申请证书
        owner.containerStore.updateDeviceStatus(owner.deviceId, 1);
        // The status is written before the resumed call, so it is already stored when that call
        // starts.
        owner.applyCertWithCallbacks(appInfo, subjectName, identity, enterpriseCallback, userCallback);
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // When the mapping yields null, the generic apply-failed code and description are used in
        // its place.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // applyCertResult belongs to the owner and is shared, so this overwrites whatever an
        // earlier step left in it.
        owner.applyCertResult.setResultCode(resultVo.getResultCode());
        owner.applyCertResult.setResultDesc(resultVo.getResultDesc());
        // The enterprise callback wins when both are set. If both are null no caller is told, but
        // the log entry below is still written.
        if (enterpriseCallback != null) {
            enterpriseCallback.applyEnterpriseCertCallBack(owner.applyCertResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(owner.applyCertResult);
        }

        // log日志
        OperationLog.log(owner.appName, owner.containerName, owner.userId, owner.operationType,
                2, resultVo.getResultCode() + "", resultVo.getResultDesc());
    }
}
