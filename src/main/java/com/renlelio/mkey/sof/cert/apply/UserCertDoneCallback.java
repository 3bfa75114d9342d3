/*
 * Last stage of a personal certificate application: it dismisses the dialog tied to the owner's
 * context, then hands the unchanged result to the caller's user callback, which therefore runs
 * after the dialog is gone.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

/**
 * 申请个人证书最终回调结果
 */
class UserCertDoneCallback implements ApplyUserCertCallBack {

    private final ApplyUserCertCallBack userCallback;
    final CertApplyImpl owner;

    UserCertDoneCallback(CertApplyImpl owner, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        CertApplyImpl.dismissDialog(owner.context);
        userCallback.applyUserCertCallBack(applyCertResultVo);
    }
}
