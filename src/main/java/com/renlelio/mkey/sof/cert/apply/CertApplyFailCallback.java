/*
 * Adapts a user-certificate result to an enterprise-certificate callback, so the user-cert result
 * path can serve an enterprise application. Any non-OK code is replaced by SAR_CERT_APPLY_FAILED
 * and logged against the CertApplyImpl reached through outer.outer.owner. An OK result passes
 * through unchanged. The enterprise callback is then called with the same result object on both
 * paths.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 *  企业证书申请回调结果，失败时统一为申请失败
 *
 */
class CertApplyFailCallback implements ApplyUserCertCallBack {

    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    final EnterpriseApplyNetCallback outer;

    CertApplyFailCallback(EnterpriseApplyNetCallback outer, ApplyEnterpriseCertCallBack enterpriseCallback) {
        this.outer = outer;
        this.enterpriseCallback = enterpriseCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo innerApplyCertResultVo) {
        // Every failure reason is flattened to one apply-failed code, so the enterprise caller
        // cannot tell them apart.
        if (innerApplyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {

            innerApplyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            innerApplyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());

            OperationLog.log(outer.outer.owner.appName, outer.outer.owner.containerName, outer.outer.owner.userId,
                    outer.outer.owner.operationType, 2,
                    ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());

        }
        // Runs on both branches, so enterpriseCallback must be non-null.
        enterpriseCallback.applyEnterpriseCertCallBack(innerApplyCertResultVo);
    }
}
