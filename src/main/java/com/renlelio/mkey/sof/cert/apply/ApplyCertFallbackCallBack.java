/*
 * Wraps the result of a first certificate application. When the device reports no certificate, it
 * starts key-pair generation and a new application; otherwise it passes the result straight to
 * whichever caller callback is set.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class ApplyCertFallbackCallBack implements ApplyUserCertCallBack {
    private final ApplyEnterpriseCertCallBack enterpriseCallBack;
    private final String userId;
    private final String appId;
    private final ApplyUserCertCallBack userCallBack;
    final CertApplyImpl owner;

    ApplyCertFallbackCallBack(CertApplyImpl owner, ApplyEnterpriseCertCallBack enterpriseCallBack,
                              String userId, String appId, ApplyUserCertCallBack userCallBack) {
        this.owner = owner;
        this.enterpriseCallBack = enterpriseCallBack;
        this.userId = userId;
        this.appId = appId;
        this.userCallBack = userCallBack;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo result) {
        // Only SAR_CERT_NOT_EXIST leads to a retry. A non-null enterpriseCallBack selects the
        // enterprise path, and the user callback is then passed unwrapped.
        if (result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            if (enterpriseCallBack == null) {
                owner.generateKeyPairAndApply(owner.pin, userId, appId, (ApplyEnterpriseCertCallBack) null, new UserCertCallbackWrapper(this, userCallBack));
            } else {
                owner.generateKeyPairAndApply(owner.pin, userId, appId, new EnterpriseCertCallbackWrapper(this, enterpriseCallBack), userCallBack);
            }
        } else if (enterpriseCallBack == null) {
            this.userCallBack.applyUserCertCallBack(result);
        } else {
            this.enterpriseCallBack.applyEnterpriseCertCallBack(result);
        }
    }
}
