/*
 * Finishes a certificate application once the inner save step reports back. On success it reads
 * the application number stored for the owner's app name, updates the container record, and fills
 * the result with the encryption and signing certificates captured at construction. A failure from
 * the save step or from the record update becomes SAR_CERT_APPLY_FAILED. The caller's callback
 * receives the same result object whichever branch ran.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class ApplicationNoCallback implements ApplyUserCertCallBack
{
    /**
     * CertApplyImpl whose containerStore, appName, containerName and certNo identify the record to
     * read and update.
     */
    final CertApplyImpl owner;
    private final String encCert;
    private final String signCert;
    private final ApplyUserCertCallBack callback;
    
    ApplicationNoCallback(final CertApplyImpl owner, final String encCert, final String signCert, final ApplyUserCertCallBack callback) {
        this.owner = owner;
        this.encCert = encCert;
        this.signCert = signCert;
        this.callback = callback;
    }
    
    @Override
    public void applyUserCertCallBack(final ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            // The application number is read before the update so it can be returned alongside the
            // certificates.
            final String applicationNo = this.owner.containerStore.getRecord(this.owner.appName).getApplicationNo();
            AppLog.error("------获取数据库中的应用编号---->>", "应用编号".concat(String.valueOf(applicationNo)));
            // The certificates and number are attached only when updateRecord returns true; a
            // false return reports failure instead.
            if (this.owner.containerStore.updateRecord(this.owner.appName, this.owner.containerName, this.owner.certNo, 1, "")) {
                applyCertResultVo.setEncCert(this.encCert);
                applyCertResultVo.setSignCert(this.signCert);
                applyCertResultVo.setApplicationNo(applicationNo);
                applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            }
            else {
                applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
                applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            }
        }
        else {
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        this.callback.applyUserCertCallBack(applyCertResultVo);
    }
}
