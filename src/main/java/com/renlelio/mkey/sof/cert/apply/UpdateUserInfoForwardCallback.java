/*
 * Wraps a caller's user-info callback for the PIN-check flow. It closes the progress dialog that
 * CheckPinCallback opened, then passes the result on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

class UpdateUserInfoForwardCallback implements UpdateUserInfoCallBack {
    final CheckPinCallback owner;

    private final UpdateUserInfoCallBack callback;

    UpdateUserInfoForwardCallback(CheckPinCallback owner, UpdateUserInfoCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
        // The dialog is dismissed first, so the caller's handler runs after the dialog has closed.
        CertApplyImpl.dismissDialog(owner.owner.context);
        callback.updateUserInfoCallBack(applyCertResultVo);
    }
}
