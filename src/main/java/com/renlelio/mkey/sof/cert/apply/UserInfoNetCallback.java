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

/**
 * Handles the server reply to a user-info update request. The owner chain reaches the
 * CertApplyImpl through owner.owner.
 */
class UserInfoNetCallback implements NetResultCallBack {
    final UpdateCertInfoNetCallback owner;
    private final String suffix;
    private final String certNo;
    private final UpdateUserInfoCallBack userInfoCallback;

    UserInfoNetCallback(UpdateCertInfoNetCallback paramAFUpdateCertInfo, String str, String str2, UpdateUserInfoCallBack UpdateUserInfoCallBack2) {
        this.owner = paramAFUpdateCertInfo;
        suffix = str;
        certNo = str2;
        userInfoCallback = UpdateUserInfoCallBack2;
    }

    @Override
    public void getFailureResult(NetResultVo networkResponseVo) {
        ResultVo transferSOFResultVo = NetResultConstant.transferSOFResultVo(networkResponseVo);
        if (transferSOFResultVo == null) {
            transferSOFResultVo = new ResultVo();
            transferSOFResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            transferSOFResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        owner.owner.applyCertResult.setResultCode(transferSOFResultVo.getResultCode());
        owner.owner.applyCertResult.setResultDesc(transferSOFResultVo.getResultDesc());
        String str = new StringBuilder(String.valueOf(transferSOFResultVo.getResultCode())).toString();
        String resultDesc = transferSOFResultVo.getResultDesc();
        AppLog.error("---保存标识---->>", "结果" + String.valueOf(this.owner.owner.containerStore.saveUpdateFlag(this.owner.owner.appName, this.owner.owner.containerName, ParamConstant.UPDATE_CERT_INFO)));
        this.userInfoCallback.updateUserInfoCallBack(this.owner.owner.applyCertResult);
        OperationLog.writeLog(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.userId, this.owner.owner.operationType, 2, str, resultDesc);
    }

    @Override
    public void getSuccessResult(NetResultVo responseVo) {
        // DER header of an SM2 SubjectPublicKeyInfo, prepended to the raw key
        byte[] bArr = new byte[27];
        bArr[0] = 48;
        bArr[1] = 89;
        bArr[2] = 48;
        bArr[3] = 19;
        bArr[4] = 6;
        bArr[5] = 7;
        bArr[6] = 42;
        bArr[7] = -122;
        bArr[8] = 72;
        bArr[9] = -50;
        bArr[10] = 61;
        bArr[11] = 2;
        bArr[12] = 1;
        bArr[13] = 6;
        bArr[14] = 8;
        bArr[15] = 42;
        bArr[16] = -127;
        bArr[17] = 28;
        bArr[18] = -49;
        bArr[19] = 85;
        bArr[20] = 1;
        bArr[21] = -126;
        bArr[22] = 45;
        bArr[23] = 3;
        bArr[24] = 66;
        bArr[26] = 4;
        // 27 bytes is a multiple of 3, so the header encodes to exactly 36 Base64 characters with
        // no padding. Appending the Base64 suffix therefore still yields one decodable string: the
        // header bytes followed by the suffix bytes.
        String str = Base64Util.encodeBase64(bArr) + this.suffix;
        this.owner.owner.handleCertResult(responseVo, this.owner.owner.pin, this.certNo, str, new UserInfoApplyCallback(this, this.userInfoCallback));
    }
}
