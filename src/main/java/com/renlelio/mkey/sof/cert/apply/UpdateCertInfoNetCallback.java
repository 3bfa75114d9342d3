/*
 * Handles the first server response in a certificate-info update and, on success, issues the
 * second request. Success decodes the certificate Base64 and turns it, together with the current
 * user or enterprise, into a public key blob through the owner's certParser, using the container
 * handle and PIN. It then calls requestUpdateCertInfo, with UserInfoNetCallback or
 * EntInfoNetCallback as handler, chosen by isUserInfo. Every failure (network error, bad Base64 or
 * empty blob) writes a code into the owner's shared applyCertResult, notifies only the callback
 * matching isUserInfo and writes an operation log. Both later handlers reach back through this
 * object's owner field to that shared state.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UpdateCertInfoNetCallback implements NetResultCallBack {
    final CertApplyImpl owner;
    private final boolean isUserInfo;
    private final String certBase64;
    private final UpdateUserInfoCallBack userInfoCallback;
    private final UpdateEntInfoCallBack entInfoCallback;
    private final long timestamp;
    private final String certNo;

    UpdateCertInfoNetCallback(CertApplyImpl owner, boolean isUserInfo, String certBase64, UpdateUserInfoCallBack userInfoCallback, UpdateEntInfoCallBack entInfoCallback, long timestamp, String certNo) {
        this.owner = owner;
        this.isUserInfo = isUserInfo;
        this.certBase64 = certBase64;
        this.userInfoCallback = userInfoCallback;
        this.entInfoCallback = entInfoCallback;
        this.timestamp = timestamp;
        this.certNo = certNo;
    }

    @Override
    public void getFailureResult(NetResultVo networkResponseVo) {
        // An unmappable network result falls back to the apply failure code, and the code is
        // logged in decimal here.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(networkResponseVo);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        this.owner.applyCertResult.setResultCode(resultVo.getResultCode());
        this.owner.applyCertResult.setResultDesc(resultVo.getResultDesc());
        String resultCode = new StringBuilder(String.valueOf(resultVo.getResultCode())).toString();
        String resultDesc = resultVo.getResultDesc();
        if (isUserInfo) {
            userInfoCallback.updateUserInfoCallBack(this.owner.applyCertResult);
        } else {
            entInfoCallback.updateEntInfoCallBack(this.owner.applyCertResult);
        }
        OperationLog.writeLog(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, resultCode, resultDesc);
    }

    @Override
    public void getSuccessResult(NetResultVo responseVo) {
        String subjectDn;
        byte[] certBytes;
        String pubKeyBlob;
        // The blob type comes from the server response, and parseInt throws NumberFormatException
        // for a null or non-numeric value; this method does not catch it.
        int blobType = Integer.parseInt(responseVo.getPubKeyBlobType());
        // Only blob type 2 gets a subject DN built from the owner's user or enterprise; every
        // other type passes an empty DN.
        if (blobType == 2) {
            subjectDn = isUserInfo ? this.owner.buildSubjectDn(this.owner.user, null) : this.owner.buildSubjectDn(null, this.owner.enterprise);
        } else {
            subjectDn = "";
        }
        // If decoding fails, the update ends here with the user-info or enterprise-info failure
        // code. That code goes into applyCertResult, the matching callback is notified and the
        // code is logged in hexadecimal.
        try {
            certBytes = Base64Util.decodeBase64(this.certBase64);
        } catch (Exception e) {
            String resultCode;
            String resultDesc;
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
            return;
        }
        // The algorithm id is looked up from the owner's algorithm name and passed to
        // buildPublicKeyBlob with the decoded bytes and their length.
        int asyAlg = AlgorithmConstants.getAsyAlgByAsyAlgName(this.owner.asyAlgName);
        pubKeyBlob = this.owner.certParser.buildPublicKeyBlob(this.owner.containerHandle, this.owner.pin, blobType, certBytes, Integer.valueOf(certBytes.length), subjectDn, asyAlg, 1);
        AppLog.error("---变更证书用户信息--->>>", "---公钥结构体--->>>" + String.valueOf(pubKeyBlob));
        // An empty result from buildPublicKeyBlob ends the update with the same failure handling
        // as a bad certificate string.
        if (ParamUtil.isEmpty(pubKeyBlob)) {
            String resultCode;
            String resultDesc;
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
            return;
        }
        // Both branches pass the same timestamp, application number, app id, device id, app name
        // and empty string. They differ only in the subject object (user or enterprise) and in the
        // handler, which keeps certBase64, certNo and the caller's callback for the next step.
        if (isUserInfo) {
            // UserInfoNetCallback gets this object as its owner, so it can reach the CertApplyImpl
            // state two links away.
            owner.certRequester.requestUpdateCertInfo(timestamp, pubKeyBlob, this.owner.certApplyNo, this.owner.appId, this.owner.user, "", this.owner.deviceId, this.owner.appName, new UserInfoNetCallback(this, certBase64, certNo, userInfoCallback));
        } else {
            this.owner.certRequester.requestUpdateCertInfo(timestamp, pubKeyBlob, this.owner.certApplyNo, this.owner.appId, this.owner.enterprise, "", this.owner.deviceId, this.owner.appName, new EntInfoNetCallback(this, this.certBase64, this.certNo, this.entInfoCallback));
        }
    }
}
