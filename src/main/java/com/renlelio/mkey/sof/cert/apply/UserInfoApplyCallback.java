/*
 * Final step of a user-info update: it takes the certificate application result, records the
 * outcome in the container store and gives the result to the caller's user callback. It reaches
 * the app name, container, user id and store through three owner links, from UserInfoNetCallback
 * to UpdateCertInfoNetCallback to CertApplyImpl. The update flags therefore land in the state that
 * CertApplyImpl shares with the other steps.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserInfoApplyCallback implements ApplyUserCertCallBack {
    final UserInfoNetCallback owner;
    private final UpdateUserInfoCallBack userInfoCallback;

    UserInfoApplyCallback(UserInfoNetCallback owner, UpdateUserInfoCallBack userInfoCallback) {
        this.owner = owner;
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            boolean saved = this.owner.owner.owner.containerStore.saveUpdateFlag(this.owner.owner.owner.appName, this.owner.owner.owner.containerName, ParamConstant.SUCESS);
            // On success the application number is cleared to an empty string before the caller
            // sees the result.
            applyCertResultVo.setApplicationNo("");
            AppLog.error("---保存标识---->>", "结果" + String.valueOf(saved));
        } else {
            // Every non-OK code becomes the update-user-info failure. The UPDATE_CERT_INFO flag is
            // stored, the log gets the code in hexadecimal, and the rewritten object is what the
            // caller receives.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            AppLog.error("---保存标识---->>", "结果" + String.valueOf(this.owner.owner.owner.containerStore.saveUpdateFlag(this.owner.owner.owner.appName, this.owner.owner.owner.containerName, ParamConstant.UPDATE_CERT_INFO)));
            String resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
            String resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
            OperationLog.writeLog(this.owner.owner.owner.appName, this.owner.owner.owner.containerName, this.owner.owner.owner.userId, this.owner.owner.owner.operationType, 2, resultCode, resultDesc);
        }
        userInfoCallback.updateUserInfoCallBack(applyCertResultVo);
    }
}
