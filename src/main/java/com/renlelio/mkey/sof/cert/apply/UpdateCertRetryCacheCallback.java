/*
 * Wraps an update-certificate callback for UncachedPinUpdateCallback: whatever the outcome, it
 * dismisses the dialog in owner.owner's context and then forwards the same result object
 * unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;

/** 更新回调 */
class UpdateCertRetryCacheCallback implements UpdateCertCallBack {
	final UncachedPinUpdateCallback owner;
	private final UpdateCertCallBack callback;
	UpdateCertRetryCacheCallback(UncachedPinUpdateCallback owner, UpdateCertCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// The dialog is closed before forwarding, so the caller's handler runs without it.
		CertApplyImpl.dismissDialog(this.owner.owner.context);
		this.callback.updateCertCallBack(applyCertResultVo);
	}
}
