package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;

/** 更新回调 */
class UpdateCertCacheCallback implements UpdateCertCallBack {
	final CachedPinUpdateCallback owner;
	private final UpdateCertCallBack callback;

	UpdateCertCacheCallback(CachedPinUpdateCallback owner, UpdateCertCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// Closes the dialog that CachedPinUpdateCallback opened, on success and failure alike,
		// before the caller sees the result.
		CertApplyImpl.dismissDialog(this.owner.owner.context);
		this.callback.updateCertCallBack(applyCertResultVo);
	}
}
