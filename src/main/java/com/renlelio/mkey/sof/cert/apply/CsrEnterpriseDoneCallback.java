package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;

/**
 * Closes the owner's progress dialog before forwarding the enterprise CSR result, whatever its
 * result code.
 */
class CsrEnterpriseDoneCallback implements GenEnterpriseCSRCallBack {

	private final GenEnterpriseCSRCallBack enterpriseCallBack;
	final /*synthetic*/ CertApplyImpl owner;

	CsrEnterpriseDoneCallback(CertApplyImpl certApplyImpl,
			final GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		this.owner = certApplyImpl;
		this.enterpriseCallBack = genEnterpriseCSRCallBack;
	}

	@Override
	public void genEnterpriseCSRCallBack(final GenCSRResultVo genCSRResult) {
		CertApplyImpl.dismissDialog(this.owner.context);
		// enterpriseCallBack must be non-null, since it is called without a check.
		enterpriseCallBack.genEnterpriseCSRCallBack(genCSRResult);
	}
}
