/*
 * Handles the server reply during a certificate update. On failure it fills applyCertResult, keeps
 * the UPDATE_CERT flag on the container, notifies the caller and logs. On success it picks the
 * public key string and hands the reply to handleCertResult. It passes along an
 * ApplyUserCertResultCallback, which sets the final flag and forwards to this same caller
 * callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UpdateCertKeyCallback implements NetResultCallBack {
    final CertApplyImpl owner;

    private final byte[] pubKeyBlob;
    private final int keyLength;
    private final String certName;
    private final String pin;
    private final UpdateCertCallBack callback;

    UpdateCertKeyCallback(CertApplyImpl owner, byte[] pubKeyBlob,
                                  int keyLength, String certName, String pin,
                                  UpdateCertCallBack callback) {
        this.owner = owner;
        this.pubKeyBlob = pubKeyBlob;
        this.keyLength = keyLength;
        this.certName = certName;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        // 2.处理结果
        ResultVo resultCode = NetResultConstant.transferSOFResultVo(netResultVo);
        if (resultCode == null) {
            resultCode = new ResultVo();
            resultCode.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultCode.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // containerName2 and certRequestData hold the error code as decimal text and the
        // description for the log call below.
        owner.applyCertResult.setResultCode(resultCode.getResultCode());
        owner.applyCertResult.setResultDesc(resultCode.getResultDesc());
        owner.containerName2 = resultCode.getResultCode() + "";
        owner.certRequestData = resultCode.getResultDesc();
        // 更新本地数据库,保留更新证书标识
        AppLog.error("---保存标识---->>", "结果" + owner.containerStore.updateCertFlag(owner.appName,
                owner.containerName, ParamConstant.UPDATE_CERT));
        callback.updateCertCallBack(owner.applyCertResult);
        // 记录日志
        OperationLog.saveLog(owner.appName,owner.containerName,owner.userId,owner.operationType,2,owner.containerName2,owner.certRequestData);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        String publicKeyStr;
        // For "THRESHOLD" the key string comes from owner.publicKeyData, which ApplyCertCallback
        // stores in the update flow. Otherwise the stored blob is Base64-encoded with length
        // keyLength.
        if (owner.asyName.equals("THRESHOLD")) {
            publicKeyStr =owner.publicKeyData ;
        } else {
            publicKeyStr = Base64Util.encodeBase64(pubKeyBlob, keyLength);
        }
        // 3.容器更新标识和更新证书时
        owner.handleCertResult(netResultVo, certName, pin, publicKeyStr,
                new ApplyUserCertResultCallback(this, callback));
    }
}
