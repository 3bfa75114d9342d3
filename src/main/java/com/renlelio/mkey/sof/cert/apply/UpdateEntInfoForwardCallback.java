/*
 * Wraps a caller's enterprise-info callback for the PIN-check flow. It closes the progress dialog
 * that CheckPinCallback opened, then passes the result on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;

class UpdateEntInfoForwardCallback implements UpdateEntInfoCallBack {
    final CheckPinCallback owner;

    private final UpdateEntInfoCallBack callback;

    UpdateEntInfoForwardCallback(CheckPinCallback owner, UpdateEntInfoCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
        // The dialog is dismissed first, so the caller's handler runs after the dialog has closed.
        CertApplyImpl.dismissDialog(owner.owner.context);
        callback.updateEntInfoCallBack(applyCertResultVo);
    }
}
