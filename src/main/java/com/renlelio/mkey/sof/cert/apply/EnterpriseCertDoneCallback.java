/*
 * Last stage of an enterprise certificate application: it dismisses the dialog tied to the owner's
 * context, then passes the result unchanged to the caller's enterprise callback. Because the
 * dismissal comes first, the caller's code runs after the dialog is gone.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

/**
 * 申请企业证书最终回调结果
 */
class EnterpriseCertDoneCallback implements ApplyEnterpriseCertCallBack {

    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    final CertApplyImpl owner;

    EnterpriseCertDoneCallback(CertApplyImpl owner, ApplyEnterpriseCertCallBack enterpriseCallback) {
        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        CertApplyImpl.dismissDialog(owner.context);
        enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVo);
    }
}
