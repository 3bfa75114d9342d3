package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;

/**
 * Closes the owner's progress dialog on every result, then forwards the result to the enterprise
 * callback.
 */
class CsrEnterpriseContainerCallback implements GenEnterpriseCSRCallBack {

	private final GenEnterpriseCSRCallBack enterpriseCallBack;

	final /*synthetic*/ CertApplyImpl owner;

	CsrEnterpriseContainerCallback(final CertApplyImpl certApplyImpl, final GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		this.owner = certApplyImpl;
		this.enterpriseCallBack = genEnterpriseCSRCallBack;
	}

	@Override
	public void genEnterpriseCSRCallBack(final GenCSRResultVo genCsrResult) {
		CertApplyImpl.dismissDialog(this.owner.context);
		// enterpriseCallBack must be non-null, since it is called without a check.
		this.enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
	}

}
