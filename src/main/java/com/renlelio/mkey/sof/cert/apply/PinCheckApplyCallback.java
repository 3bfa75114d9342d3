package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

/** Continues the apply flow with the PIN the check returned. */
class PinCheckApplyCallback implements CheckPinResultCallBack {
    final CertApplyImpl owner;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;
    private final String pinType;
    private final boolean containerExists;
    private final String certTemplateCode;

    PinCheckApplyCallback(CertApplyImpl owner, ApplyEnterpriseCertCallBack enterpriseCallback,
                          ApplyUserCertCallBack userCallback, String pinType, boolean containerExists,
                          String certTemplateCode) {
        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
        this.pinType = pinType;
        this.containerExists = containerExists;
        this.certTemplateCode = certTemplateCode;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
        owner.applyCertAfterPin(containerExists, pinType, pinResult, certTemplateCode, enterpriseCallback, userCallback);
    }
}
