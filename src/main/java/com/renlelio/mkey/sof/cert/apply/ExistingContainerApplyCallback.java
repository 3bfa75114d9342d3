package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

/**
 * The apply flow on a container that already exists, with the progress dialog shown: a container
 * without a certificate gets a key pair and the application goes on; any other result closes the
 * dialog and goes to the caller.
 */
class ExistingContainerApplyCallback implements ApplyUserCertCallBack {
    final CertApplyImpl owner;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final String pinType;
    private final String certTemplateCode;
    private final ApplyUserCertCallBack userCallback;

    ExistingContainerApplyCallback(CertApplyImpl owner, ApplyEnterpriseCertCallBack enterpriseCallback, String pinType,
                                   String certTemplateCode, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
        this.pinType = pinType;
        this.certTemplateCode = certTemplateCode;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo result) {
        if (result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            owner.generateKeyPairAndApply(owner.pin, pinType, certTemplateCode, enterpriseCallback, userCallback);
            return;
        }
        CertApplyImpl.dismissDialog(owner.context);
        if (enterpriseCallback == null) {
            userCallback.applyUserCertCallBack(result);
        } else {
            enterpriseCallback.applyEnterpriseCertCallBack(result);
        }
    }
}
