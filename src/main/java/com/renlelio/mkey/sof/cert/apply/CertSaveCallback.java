/*
 * Finishes certificate fetching after the owner has tried to store the certificates. When the save
 * returns OK, it puts the original Base64 encryption and signing cert strings on the result. It
 * then gives the owner's certificate, keyed by appName, containerName and certNo, status 1 in
 * containerStore and reports success. Any other code becomes SAR_CERT_DELAY_FAILED and is logged.
 * Either way userCallback then receives the same result object.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertSaveCallback implements ApplyUserCertCallBack {
    private final ApplyUserCertCallBack userCallback;
    private final String encCert;
    private final String signCert;
    final CertFetchCallback outer;

    /**
     * The owner is reached through outer.owner. The two cert strings are the undecoded values from
     * the fetch reply.
     */
    CertSaveCallback(CertFetchCallback outer, String encCert, String signCert, ApplyUserCertCallBack userCallback) {
        this.outer = outer;
        this.encCert = encCert;
        this.signCert = signCert;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo innerApplyCertResultVo) {
        AppLog.error("----内部保存证书---->>", "结果：" + innerApplyCertResultVo.getResultCode());
        // Only the exact SAR_OK code counts as a successful save.
        if (ResultCodeConstant.SAR_OK.getResultCode() == innerApplyCertResultVo.getResultCode()) {
            innerApplyCertResultVo.setEncCert(encCert);
            innerApplyCertResultVo.setSignCert(signCert);
            innerApplyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            innerApplyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // 保存新证书信息
            outer.owner.containerStore.updateCertStatus(outer.owner.appName, outer.owner.containerName,
                    outer.owner.certNo, 1, "");
            AppLog.error("----内部保存证书---->>", "1");

        } else {
            AppLog.error("----内部保存证书---->>", "2");
            // The code returned by the save is discarded, so callers see only the delay-failed
            // code.
            innerApplyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode());
            innerApplyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());

            OperationLog.log(outer.owner.appName, outer.owner.containerName, outer.owner.userId,
                    outer.owner.operationType, 2,
                    ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
        }
        AppLog.error("----内部保存证书---->>", "3");
        userCallback.applyUserCertCallBack(innerApplyCertResultVo);
    }
}
