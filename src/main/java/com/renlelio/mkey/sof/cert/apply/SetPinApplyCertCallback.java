/*
 * Carries the arguments of a certificate apply request across the PIN entry step. When the PIN
 * result arrives, it passes that result together with the saved key choice, container name, PIN
 * value and both caller callbacks to owner.applyCertAfterPin, which continues the apply.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/** 输入Pin码回调 */
class SetPinApplyCertCallback implements SetPinResultCallBack {
	final CertApplyImpl owner;
	private final boolean useSignKey;
	private final String containerName;
	private final String pinValue;
	private final ApplyEnterpriseCertCallBack enterpriseCallback;
	/**
	 * Both the enterprise and the user callback are kept and passed on; choosing between them is
	 * left to applyCertAfterPin.
	 */
	private final ApplyUserCertCallBack userCallback;

	SetPinApplyCertCallback(CertApplyImpl owner, boolean useSignKey, String containerName, String pinValue, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
		this.owner = owner;
		this.useSignKey = useSignKey;
		this.containerName = containerName;
		this.pinValue = pinValue;
		this.enterpriseCallback = enterpriseCallback;
		this.userCallback = userCallback;
	}

	/** 输入Pin码回调 */
	@Override
	public void setPinResultCallBack(Context context, PinResultVo pinResultVo) {
		// The Context from the PIN step is ignored; only the PinResultVo goes on to the owner.
		this.owner.applyCertAfterPin(this.useSignKey, this.containerName, pinResultVo, this.pinValue, this.enterpriseCallback, this.userCallback);
	}
}
