/*
 * Wraps a caller's user-info callback for UpdateCertPinCallback2's flow. It closes the progress
 * dialog on that owner's context, then passes the result on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

class UserInfoRefreshCallback implements UpdateUserInfoCallBack {
    final UpdateCertPinCallback2 owner;

    private final UpdateUserInfoCallBack callback;

    UserInfoRefreshCallback(UpdateCertPinCallback2 owner, UpdateUserInfoCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
        // The dialog is dismissed before forwarding, so the caller's handler runs with the dialog
        // already closed.
        CertApplyImpl.dismissDialog(owner.owner.context);
        callback.updateUserInfoCallBack(applyCertResultVo);
    }
}
