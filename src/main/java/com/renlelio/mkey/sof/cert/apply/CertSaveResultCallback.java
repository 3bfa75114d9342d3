/*
 * Completes an encryption certificate chain import. When the import reports success, it reads the
 * stored application number, updates the container record and returns both certificates with that
 * number. A failed import or a false update becomes SAR_CERT_APPLY_FAILED. The wrapped callback is
 * called with the same result object either way.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class CertSaveResultCallback implements ApplyUserCertCallBack
{
    /**
     * The enclosing network callback; its owner field is the CertApplyImpl whose store, app name,
     * container name and certificate number are used.
     */
    final EncKeyNetCallback owner;
    private final String encCert;
    private final String signCert;
    private final ApplyUserCertCallBack callback;
    
    CertSaveResultCallback(final EncKeyNetCallback owner, final String encCert, final String signCert, final ApplyUserCertCallBack callback) {
        this.owner = owner;
        this.encCert = encCert;
        this.signCert = signCert;
        this.callback = callback;
    }
    
    @Override
    public void applyUserCertCallBack(final ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            // Read before the update so the number can be returned with the certificates.
            final String applicationNo = this.owner.owner.containerStore.getRecord(this.owner.owner.appName).getApplicationNo();
            AppLog.error("------获取数据库中的应用编号---->>", "应用编号".concat(String.valueOf(applicationNo)));
            // The certificates and number are attached only on a true return; otherwise the result
            // is overwritten as a failure.
            if (this.owner.owner.containerStore.updateRecord(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.certNo, 1, "")) {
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
