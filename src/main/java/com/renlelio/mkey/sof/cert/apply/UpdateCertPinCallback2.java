/*
 * Handles the PIN check that starts a certificate-info update for a user or an enterprise. On an
 * OK result it stores the PIN on the owner, shows a progress dialog and calls the owner's
 * checkPinAndUpdate, wrapping the caller's callback in a refresh callback. On any other result it
 * writes the matching update failure into the shared applyCertResult, reports it and writes an
 * operation log.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UpdateCertPinCallback2 implements CheckPinResultCallBack {
    final CertApplyImpl owner;
    private final UpdateEntInfoCallBack entInfoCallback;
    private final boolean isUserInfo;
    private final String entId;
    private final long timestamp;
    private final String publicKey;
    private final int resultType;
    private final UpdateUserInfoCallBack userInfoCallback;

    UpdateCertPinCallback2(CertApplyImpl owner, UpdateEntInfoCallBack entInfoCallback, boolean isUserInfo, String entId, long timestamp, String publicKey, int resultType, UpdateUserInfoCallBack userInfoCallback) {
        this.owner = owner;
        this.entInfoCallback = entInfoCallback;
        this.isUserInfo = isUserInfo;
        this.entId = entId;
        this.timestamp = timestamp;
        this.publicKey = publicKey;
        this.resultType = resultType;
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo resultVo) {
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            // The PIN from the result is stored on the owner for later steps. The call below
            // passes the public key captured at construction.
            owner.pin = resultVo.getSetPin();
            // The dialog uses the owner's stored context, not the context passed to this method.
            this.owner.showProcessDialog(this.owner.context);
            // The branch depends on which callback is non-null, not on isUserInfo. With an
            // enterprise callback, that callback is wrapped in EntInfoRefreshCallback and the user
            // callback passes through as given. Otherwise a non-null user callback is wrapped in
            // UserInfoRefreshCallback.
            if (entInfoCallback != null) {
                owner.checkPinAndUpdate(isUserInfo, this.entId, this.timestamp, this.publicKey, this.resultType, userInfoCallback, new EntInfoRefreshCallback(this, this.entInfoCallback));
            } else if (userInfoCallback != null) {
                this.owner.checkPinAndUpdate(this.isUserInfo, this.entId, this.timestamp, this.publicKey, this.resultType, new UserInfoRefreshCallback(this, userInfoCallback), this.entInfoCallback);
            }
            return;
        }
        String resultCode;
        String resultDesc;
        // On failure the branch follows isUserInfo, so only that side's callback is called. The
        // code is logged in hexadecimal, so a code of 255 would appear as ff.
        if (isUserInfo) {
            resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
            resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
            this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
            this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            userInfoCallback.updateUserInfoCallBack(this.owner.applyCertResult);
        } else {
            resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 16);
            resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc();
            this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
            this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
            entInfoCallback.updateEntInfoCallBack(this.owner.applyCertResult);
        }
        OperationLog.writeLog(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, resultCode, resultDesc);
    }
}
