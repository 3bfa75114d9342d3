/*
 * Wraps a caller's apply-certificate callback so that, when the pin type is
 * PIN_TYPE_WITHOUT_NO_CACHE or PIN_TYPE_WITHOUT_CACHE, the owner's dialog is dismissed before the
 * result is forwarded; with any other pin type the result passes straight through unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

/** 申请证书回调 */
class ApplyCertCacheCallback implements ApplyUserCertCallBack {
	final CertApplyImpl owner;
	private final String pinType;
	private final ApplyUserCertCallBack callback;

	ApplyCertCacheCallback(CertApplyImpl owner, String pinType, ApplyUserCertCallBack callback) {
		this.owner = owner;
		this.pinType = pinType;
		this.callback = callback;
	}

	/** 回调信息 */
	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// Dismissal happens before forwarding, so the caller's handler already runs with the
		// dialog closed.
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(this.pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(this.pinType)) {
			CertApplyImpl.dismissDialog(this.owner.context);
		}
		this.callback.applyUserCertCallBack(applyCertResultVo);
	}
}
