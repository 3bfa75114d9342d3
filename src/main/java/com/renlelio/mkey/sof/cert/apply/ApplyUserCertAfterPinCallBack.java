/*
 * Routes the result of a user certificate application made after a PIN check. If the certificate
 * is reported missing, it runs the PIN-based application again on the CertApplyImpl that owns the
 * creating CheckPinBeforeApplyCallBack. Otherwise it hands the result to the enterprise callback
 * if one was given, and to the user callback if not.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class ApplyUserCertAfterPinCallBack implements ApplyUserCertCallBack {

	private final String pinType;
	private final PinResultVo pinResult;
	private final String certApplyNo;
	private final ApplyEnterpriseCertCallBack enterpriseCallBack;
	private final ApplyUserCertCallBack userCallBack;
	final /*synthetic*/ CheckPinBeforeApplyCallBack owner;

	ApplyUserCertAfterPinCallBack(final CheckPinBeforeApplyCallBack checkPinBeforeApplyCallBack, final String pinType,
			final PinResultVo pinResultVo, final String certApplyNo,
			final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,
			final ApplyUserCertCallBack applyUserCertCallBack) {
		this.owner = checkPinBeforeApplyCallBack;
		this.pinType = pinType;
		this.pinResult = pinResultVo;
		this.certApplyNo = certApplyNo;
		this.enterpriseCallBack = applyEnterpriseCertCallBack;
		this.userCallBack = applyUserCertCallBack;
	}

	@Override
	public void applyUserCertCallBack(final ApplyCertResultVo applyUserCertResult) {
		// SAR_CERT_NOT_EXIST starts a second attempt with the same PIN type, PIN result, apply
		// number and both callbacks, so the retry's outcome reaches the same listeners.
		if (applyUserCertResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
			this.owner.owner.applyCertWithPin(this.pinType, this.pinResult, this.certApplyNo,
					this.enterpriseCallBack, this.userCallBack);
			return;
		}
		// The enterprise callback takes precedence whenever it is non-null.
		if (enterpriseCallBack == null) {
			userCallBack.applyUserCertCallBack(applyUserCertResult);
			return;
		}
		enterpriseCallBack.applyEnterpriseCertCallBack(applyUserCertResult);
	}

}
