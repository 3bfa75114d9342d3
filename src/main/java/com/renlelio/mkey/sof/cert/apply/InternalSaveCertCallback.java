/*
 * Completes a delay-certificate reply after the imported certificates have been saved. A
 * successful save returns the certificates Base64-encoded from the owner's decoded bytes, updates
 * the container record with the new certificate number, and logs the SUCESS save flag. A failed
 * save becomes SAR_CERT_DELAY_FAILED, logs the DELAY_CERT flag and records the operation. Either
 * way the caller's DelayCertCallBack gets the result.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class InternalSaveCertCallback implements ApplyUserCertCallBack
{
    /**
     * The delay network callback; owner.owner is the CertApplyImpl that holds certData,
     * signedData, certNo and the store.
     */
    final DelayCertNetCallback owner;
    private final DelayCertCallBack callback;
    
    InternalSaveCertCallback(final DelayCertNetCallback owner, final DelayCertCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void applyUserCertCallBack(final ApplyCertResultVo applyCertResultVo) {
        AppLog.error("----内部保存证书---->>", "结果：" + applyCertResultVo.getResultCode());
        if (ResultCodeConstant.SAR_OK.getResultCode() == applyCertResultVo.getResultCode()) {
            // The certificates are encoded from the bytes DelayCertNetCallback decoded, so the
            // caller receives Base64 text rather than raw bytes.
            applyCertResultVo.setEncCert(Base64Util.encodeBase64(this.owner.owner.certData));
            applyCertResultVo.setSignCert(Base64Util.encodeBase64(this.owner.owner.signedData));
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // The record update runs after the result is filled, and its return value does not
            // change what the caller receives.
            this.owner.owner.containerStore.updateRecord(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.certNo, 1, "");
            AppLog.error("---保存标识---->>", "结果".concat(String.valueOf(this.owner.owner.containerStore.getSaveFlag(this.owner.owner.appName, this.owner.owner.containerName, ParamConstant.SUCESS))));
            AppLog.error("----内部保存证书---->>", "1");
        }
        else {
            AppLog.error("----内部保存证书---->>", "2");
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
            AppLog.error("---保存标识---->>", "结果".concat(String.valueOf(this.owner.owner.containerStore.getSaveFlag(this.owner.owner.appName, this.owner.owner.containerName, ParamConstant.DELAY_CERT))));
            // Only the failure path writes an operation log here, with status value 2 and the
            // delay-failed code as a decimal string.
            OperationLog.log(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.userId, this.owner.owner.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
        }
        AppLog.error("----内部保存证书---->>", "3");
        this.callback.delayCertCallBack(applyCertResultVo);
    }
}
