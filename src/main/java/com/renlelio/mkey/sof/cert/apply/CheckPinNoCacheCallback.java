package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

/**
 * 描述:Pin校验后的回调函数，将Pin结果返回给调用者
 */
class CheckPinNoCacheCallback implements CheckPinResultCallBack {

	private final CheckPinResultCallBack checkCallBack;
	final /*synthetic*/ CertApplyImpl owner;

	CheckPinNoCacheCallback(final CertApplyImpl certApplyImpl, final CheckPinResultCallBack checkPinResultCallBack) {
		this.owner = certApplyImpl;
		this.checkCallBack = checkPinResultCallBack;
	}

	@Override
	public void checkPinResultCallBack(Context context, final PinResultVo pinResult) {
		// checkCallBack must be non-null.
		this.checkCallBack.checkPinResultCallBack(context, pinResult);
	}
}
