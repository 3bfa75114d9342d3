/*
 * Handles the result of a certificate application made during a certificate-info update and passes
 * it on to the user or enterprise update callback. A not-exist result restarts the update through
 * the owner's updateCertInfo with the stored arguments instead of reporting. Success stores the
 * SUCESS update flag for the owner's app and container. An apply failure is rewritten as an
 * update-user-info failure, stores the UPDATE_CERT_INFO flag and writes an operation log. Every
 * other result code is passed on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertApplyResultHandler implements ApplyUserCertCallBack {
    final CertApplyImpl owner;
    private final boolean isUserInfo;
    private final String entId;
    private final long timestamp;
    private final String publicKey;
    private final UpdateUserInfoCallBack userInfoCallback;
    private final UpdateEntInfoCallBack entInfoCallback;

    CertApplyResultHandler(CertApplyImpl owner, boolean isUserInfo, String entId, long timestamp, String publicKey, UpdateUserInfoCallBack userInfoCallback, UpdateEntInfoCallBack entInfoCallback) {
        this.owner = owner;
        this.isUserInfo = isUserInfo;
        this.entId = entId;
        this.timestamp = timestamp;
        this.publicKey = publicKey;
        this.userInfoCallback = userInfoCallback;
        this.entInfoCallback = entInfoCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Returning here means neither callback is called now; both go to updateCertInfo, which
        // reports later.
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            owner.updateCertInfo(this.isUserInfo, entId, timestamp, publicKey, userInfoCallback, entInfoCallback);
            return;
        } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            boolean saved = this.owner.containerStore.saveUpdateFlag(this.owner.appName, this.owner.containerName, ParamConstant.SUCESS);
            AppLog.error("---保存标识---->>", "结果" + String.valueOf(saved));
        } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()) {
            // Code and description are replaced before the callback below, so the caller sees the
            // update failure rather than the apply failure, whichever value isUserInfo has.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            AppLog.error("---保存标识---->>", "结果" + String.valueOf(this.owner.containerStore.saveUpdateFlag(this.owner.appName, this.owner.containerName, ParamConstant.UPDATE_CERT_INFO)));
            // The log gets the code in hexadecimal, so a code of 255 would be written as ff.
            String resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
            String resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
            OperationLog.writeLog(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, resultCode, resultDesc);
        }
        // Only the callback matching isUserInfo is called; the other stored callback is not
        // touched.
        if (!isUserInfo) {
            entInfoCallback.updateEntInfoCallBack(applyCertResultVo);
        } else {
            userInfoCallback.updateUserInfoCallBack(applyCertResultVo);
        }
    }
}
