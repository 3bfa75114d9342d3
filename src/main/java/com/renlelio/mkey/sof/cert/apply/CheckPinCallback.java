/*
 * Continues a user-info or enterprise-info update after the PIN dialog. On a correct PIN it keeps
 * the PIN on the owner, shows a progress dialog and calls checkPinAndUpdate. The caller's callback
 * is wrapped in a forwarder that dismisses the dialog before passing the result on. On a wrong PIN
 * it reports the user-info or enterprise-info failure and logs it. The success path chooses by
 * which callback is non-null, while the failure path chooses by userInfoMode.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CheckPinCallback implements CheckPinResultCallBack {
    final CertApplyImpl owner;

    private final UpdateEntInfoCallBack entCallback;
    private final boolean userInfoMode;
    private final String certNo;
    private final long serialNo;
    private final String publicKey;
    private final int certType;
    private final UpdateUserInfoCallBack userCallback;

    CheckPinCallback(CertApplyImpl owner, UpdateEntInfoCallBack entCallback,
                                   boolean userInfoMode, String certNo,
                                   long serialNo, String publicKey, int certType,
                                   UpdateUserInfoCallBack userCallback) {
        this.owner = owner;
        this.entCallback = entCallback;
        this.userInfoMode = userInfoMode;
        this.certNo = certNo;
        this.serialNo = serialNo;
        this.publicKey = publicKey;
        this.certType = certType;
        this.userCallback = userCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK
                .getResultCode()) {
            // The PIN returned with the dialog result is kept on the owner for the steps that
            // follow.
            owner.pin = pinResultVo.getSetPin();
            // show Dialog
            owner.showProcessDialog(owner.context);

            // If both callbacks are set, the enterprise branch wins. Only the callback of the
            // chosen branch is wrapped; the other is passed to checkPinAndUpdate unwrapped.
            if (entCallback != null) {
                owner.checkPinAndUpdate(userInfoMode, certNo, serialNo, publicKey,
                        certType, userCallback,
                        new UpdateEntInfoForwardCallback(this, entCallback));
            } else if (userCallback != null) {
                // The same arguments are passed, but here the user callback is wrapped and
                // entCallback, which is null on this branch, goes in last.
                owner.checkPinAndUpdate(
                        userInfoMode,
                        certNo,
                        serialNo,
                        publicKey,
                        certType,
                        new UpdateUserInfoForwardCallback(this,
                                userCallback), entCallback);
            }
        } else {
            String errorCode;
            String errorDesc;
            // The failure branch picks by userInfoMode rather than by which callback is set. So
            // the callback matching the mode must be non-null, or the call below throws.
            if (userInfoMode) {
                // The log gets the code as hexadecimal text. For example, Integer.toString(255,
                // 16) gives "ff". The result object keeps the numeric code.
                errorCode = Integer.toString(
                        ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED
                                .getResultCode(), 16);
                errorDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED
                        .getResultDesc();
                owner.applyCertResult
                        .setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED
                                .getResultCode());
                owner.applyCertResult
                        .setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED
                                .getResultDesc());
                userCallback.updateUserInfoCallBack(owner.applyCertResult);
            } else {
                errorCode = Integer.toString(
                        ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED
                                .getResultCode(), 16);
                errorDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED
                        .getResultDesc();
                owner.applyCertResult
                        .setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED
                                .getResultCode());
                owner.applyCertResult
                        .setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED
                                .getResultDesc());
                entCallback.updateEntInfoCallBack(owner.applyCertResult);
            }
            // 记录日志
            OperationLog.saveLog(owner.appName, owner.containerName, owner.userId,
                    owner.operationType, 2, errorCode, errorDesc);
        }
    }
}
