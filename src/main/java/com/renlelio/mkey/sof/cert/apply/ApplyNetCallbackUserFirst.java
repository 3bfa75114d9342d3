/*
 * Handles the network reply to an application registration request and, on success, resumes
 * certificate application through the owning CertApplyImpl. The success path reads the application
 * number from the reply and stores it with status 1 against owner.appName in containerStore. It
 * then calls applyCertWithPinAndCallbacks with false and the original arguments, passing the user
 * callback ahead of the enterprise one. The failure path works like ApplyNetCallback: the mapped
 * or fallback code goes into the owner's shared applyCertResult, one callback is told, and the
 * operation is logged.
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
class ApplyNetCallbackUserFirst implements NetResultCallBack {
    private final ApplyUserCertCallBack userCallback;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final AppInfo appInfo;
    private final String subjectName;
    private final String identity;
    final CertApplyImpl owner;

    /**
     * The user callback comes before the enterprise callback here, which matches the argument
     * order of applyCertWithPinAndCallbacks below.
     */
    ApplyNetCallbackUserFirst(CertApplyImpl owner, AppInfo appInfo, String subjectName, String identity,
                              ApplyUserCertCallBack userCallback, ApplyEnterpriseCertCallBack enterpriseCallback) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.subjectName = subjectName;
        this.identity = identity;
        this.userCallback = userCallback;
        this.enterpriseCallback = enterpriseCallback;
    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        // 成功后保存申请编号并更新状态，再继续申请证书
        String returnAppId = result.getApplicationNo();
        // The application number is saved before resuming, exactly as the reply gives it, without
        // any emptiness check.
        owner.containerStore.updateAppStatus(owner.appName, 1, returnAppId);
        owner.applyCertWithPinAndCallbacks(appInfo, false, subjectName, identity, userCallback, enterpriseCallback);
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // A null mapping falls back to SAR_CERT_APPLY_FAILED with its description.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        owner.applyCertResult.setResultCode(resultVo.getResultCode());
        owner.applyCertResult.setResultDesc(resultVo.getResultDesc());
        // Failure still prefers the enterprise callback when it is set and then skips the user
        // one, despite the user-first order used elsewhere in this class.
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
