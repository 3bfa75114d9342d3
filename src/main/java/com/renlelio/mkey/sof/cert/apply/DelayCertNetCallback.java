/*
 * Handles the server reply to the delay-certificate request. On failure it writes the translated
 * result into the owner's shared applyCertResult, hands it to the caller and logs the operation.
 * On success it decodes the returned signing and encryption certificates into owner fields and
 * records the certificate number. It then saves both certificates, and InternalSaveCertCallback
 * finishes the reply.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class DelayCertNetCallback implements NetResultCallBack
{
    final CertApplyImpl owner;
    private final DelayCertCallBack callback;
    
    DelayCertNetCallback(final CertApplyImpl owner, final DelayCertCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void getFailureResult(final NetResultVo netResultVo) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        this.owner.applyCertResult.setResultCode(resultVo.getResultCode());
        this.owner.applyCertResult.setResultDesc(resultVo.getResultDesc());
        // The code as a decimal string and the description are kept in owner fields containerName2
        // and certRequestData, which the operation log below reads.
        this.owner.containerName2 = new StringBuilder(String.valueOf(resultVo.getResultCode())).toString();
        this.owner.certRequestData = resultVo.getResultDesc();
        // getSaveFlag with DELAY_CERT is evaluated inside this log line, after the result is set
        // and before the callback runs.
        AppLog.error("---保存标识---->>", "结果".concat(String.valueOf(this.owner.containerStore.getSaveFlag(this.owner.appName, this.owner.containerName, ParamConstant.DELAY_CERT))));
        this.callback.delayCertCallBack(this.owner.applyCertResult);
        AppLog.error("--------上传日志------->>", "operation值" + this.owner.operationType);
        OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, this.owner.containerName2, this.owner.certRequestData);
    }
    
    @Override
    public void getSuccessResult(final NetResultVo netResultVo) {
        try {
            // Each Base64 decode has its own try, so a failure in one is printed and leaves that
            // owner field unchanged while the other decode still runs.
            this.owner.signedData = Base64Util.decodeBase64(netResultVo.getSignCert());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.owner.certData = Base64Util.decodeBase64(netResultVo.getEncCert());
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // The certificate number must parse as a long; parseLong throws NumberFormatException
        // otherwise, and nothing here catches it.
        this.owner.certNo = Long.parseLong(netResultVo.getCertNo());
        ProcessCode.resultCode(ResultCodeConstant.SAR_OK.getResultCode());
        // The save receives "doubleCert" when owner.isDouble is set and "signleCert" otherwise.
        String certName = "signleCert";
        if (this.owner.isDouble) {
            certName = "doubleCert";
        }
        this.owner.saveImportedCert("", "", certName, this.owner.signedData, this.owner.certData, new InternalSaveCertCallback(this, this.callback));
    }
}
