package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;

/**
 * Closes the owner's progress dialog on every result, then forwards the result to the user
 * callback.
 */
class CsrUserContainerCallback implements GenUserCSRCallBack {

	private final GenUserCSRCallBack userCallBack;

	final /*synthetic*/ CertApplyImpl owner;

	CsrUserContainerCallback( CertApplyImpl certApplyImpl,
			final GenUserCSRCallBack genUserCSRCallBack) {
		this.owner = certApplyImpl;
		this.userCallBack = genUserCSRCallBack;
	}

	@Override
	public void genUserCSRCallBack(final GenCSRResultVo genCSRResult) {
		CertApplyImpl.dismissDialog(this.owner.context);
		// userCallBack must be non-null, since it is called without a check.
		this.userCallBack.genUserCSRCallBack(genCSRResult);
	}
}
