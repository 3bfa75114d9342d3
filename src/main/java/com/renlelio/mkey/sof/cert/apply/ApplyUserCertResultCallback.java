/*
 * Adapts a user-certificate application result to the certificate-update flow. It sets the
 * container's certificate flag to SUCESS or UPDATE_CERT, rewrites any failure to the update-failed
 * code and logs it. It then hands the result to the update callback supplied by
 * UpdateCertKeyCallback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ApplyUserCertResultCallback implements ApplyUserCertCallBack {
    final UpdateCertKeyCallback owner;

    private final UpdateCertCallBack callback;

    ApplyUserCertResultCallback(UpdateCertKeyCallback owner,
                                        UpdateCertCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // On success the application number is cleared to an empty string before the result is
        // forwarded.
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK
                .getResultCode()) {
            owner.owner.containerStore.updateCertFlag(owner.owner.appName,
                    owner.owner.containerName, ParamConstant.SUCESS);
            applyCertResultVo.setApplicationNo("");
        } else {
            // Any non-OK code, whatever it was, is replaced by update-failed, so the caller loses
            // the specific cause. The container is left flagged UPDATE_CERT.
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED
                            .getResultDesc());
            owner.owner.containerStore.updateCertFlag(owner.owner.appName,
                    owner.owner.containerName, ParamConstant.UPDATE_CERT);
            //记录失败日志
            OperationLog.saveLog(owner.owner.appName,owner.owner.containerName,owner.owner.userId,owner.owner.operationType,2,ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode() + "",ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
        }
        // The result is forwarded on both branches, so callback must not be null.
        callback.updateCertCallBack(applyCertResultVo);
    }

}
