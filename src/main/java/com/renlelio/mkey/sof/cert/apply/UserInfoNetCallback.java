/*
 * Handles the server response to a user certificate-info update request. A failure maps the
 * network result to a code, falling back to the apply failure code, and copies it into
 * CertApplyImpl's shared applyCertResult. It then stores the UPDATE_CERT_INFO flag, notifies the
 * user callback and writes an operation log, in that order. Success builds a public key info
 * string from a fixed header and the stored suffix, then passes it with the response, the owner's
 * PIN and certNo to handleCertResult, whose outcome reaches UserInfoApplyCallback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserInfoNetCallback implements NetResultCallBack {
    final UpdateCertInfoNetCallback owner;
    private final String suffix;
    private final String certNo;
    private final UpdateUserInfoCallBack userInfoCallback;

    UserInfoNetCallback(UpdateCertInfoNetCallback owner, String suffix, String certNo, UpdateUserInfoCallBack userInfoCallback) {
        this.owner = owner;
        this.suffix = suffix;
        this.certNo = certNo;
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void getFailureResult(NetResultVo networkResponseVo) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(networkResponseVo);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // The caller receives the shared applyCertResult, not the local resultVo, so these two
        // setters decide what it sees.
        owner.owner.applyCertResult.setResultCode(resultVo.getResultCode());
        owner.owner.applyCertResult.setResultDesc(resultVo.getResultDesc());
        // This code is logged in decimal, while the failure logs built with radix 16 in this
        // package use hexadecimal.
        String resultCode = new StringBuilder(String.valueOf(resultVo.getResultCode())).toString();
        String resultDesc = resultVo.getResultDesc();
        // The UPDATE_CERT_INFO flag is stored for a network failure as well, before the callback
        // runs.
        AppLog.error("---保存标识---->>", "结果" + String.valueOf(this.owner.owner.containerStore.saveUpdateFlag(this.owner.owner.appName, this.owner.owner.containerName, ParamConstant.UPDATE_CERT_INFO)));
        this.userInfoCallback.updateUserInfoCallBack(this.owner.owner.applyCertResult);
        OperationLog.writeLog(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.userId, this.owner.owner.operationType, 2, resultCode, resultDesc);
    }

    @Override
    public void getSuccessResult(NetResultVo responseVo) {
        // DER header of an SM2 SubjectPublicKeyInfo, prepended to the raw key
        byte[] header = new byte[27];
        header[0] = 48;
        header[1] = 89;
        header[2] = 48;
        header[3] = 19;
        header[4] = 6;
        header[5] = 7;
        header[6] = 42;
        header[7] = -122;
        header[8] = 72;
        header[9] = -50;
        header[10] = 61;
        header[11] = 2;
        header[12] = 1;
        header[13] = 6;
        header[14] = 8;
        header[15] = 42;
        header[16] = -127;
        header[17] = 28;
        header[18] = -49;
        header[19] = 85;
        header[20] = 1;
        header[21] = -126;
        header[22] = 45;
        header[23] = 3;
        header[24] = 66;
        header[26] = 4;
        // suffix is the certBase64 string from UpdateCertInfoNetCallback. If encodeBase64 gives
        // plain Base64 without line breaks, the 27 header bytes become 36 characters with no
        // padding, since 27 = 3 × 9. Appending suffix then gives one string that decodes to the
        // header followed by the bytes of suffix.
        String publicKeyInfo = Base64Util.encodeBase64(header) + this.suffix;
        // The PIN read here is CertApplyImpl.pin, which UpdateCertPinCallback2 sets after a
        // successful PIN check; UserInfoApplyCallback keeps this object so it can reach that same
        // state.
        this.owner.owner.handleCertResult(responseVo, this.owner.owner.pin, this.certNo, publicKeyInfo, new UserInfoApplyCallback(this, this.userInfoCallback));
    }
}
