package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

/**
 * Closes the progress dialog opened by CheckPinBeforeApplyCallBack, then forwards the enterprise
 * result.
 */
class SetPinEnterpriseCallback implements ApplyEnterpriseCertCallBack {

	private final String pinType;
	private final ApplyEnterpriseCertCallBack enterpriseCallBack;
	final /* synthetic */CertApplyImpl owner;

	SetPinEnterpriseCallback(CertApplyImpl certApplyImpl, String pintype,
			ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
		this.owner = certApplyImpl;
		this.pinType = pintype;
		this.enterpriseCallBack = applyEnterpriseCertCallBack;
	}

	@Override
	public void applyEnterpriseCertCallBack(ApplyCertResultVo applyEnterpriseCertResult) {
		// Uses the same two PIN types that show the dialog, so the dismiss stays paired with the
		// show. The result is forwarded for every type.
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)
				|| ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
			CertApplyImpl.dismissDialog(this.owner.context);
		}
		enterpriseCallBack.applyEnterpriseCertCallBack(applyEnterpriseCertResult);
	}

}
