package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;

/**
 * Closes the owner's progress dialog before passing the CSR result on, whatever its result code.
 */
class CsrUserDoneCallback implements GenUserCSRCallBack {

	private final GenUserCSRCallBack userCallBack;
	final /*synthetic*/ CertApplyImpl owner;

	CsrUserDoneCallback(CertApplyImpl certApplyImpl, final GenUserCSRCallBack genUsrCSRCallBack) {
		this.owner = certApplyImpl;
		this.userCallBack = genUsrCSRCallBack;
	}

	@Override
	public void genUserCSRCallBack(final GenCSRResultVo genCSRResult) {
		CertApplyImpl.dismissDialog(this.owner.context);
		// userCallBack must be non-null, since it is called without a check.
		userCallBack.genUserCSRCallBack(genCSRResult);
	}
}
