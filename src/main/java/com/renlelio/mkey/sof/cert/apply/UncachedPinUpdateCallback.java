package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/** 输入Pin码回调 */
class UncachedPinUpdateCallback implements CheckPinResultCallBack {
	final CertApplyImpl owner;
	private final UpdateCertCallBack callback;
	private final int keyIndex;
	private final byte[] plainData;
	private final byte[] signature;
	private final long timestamp;
	private final int flags;

	UncachedPinUpdateCallback(CertApplyImpl owner, UpdateCertCallBack callback, int keyIndex, byte[] plainData, byte[] signature, long timestamp, int flags) {
		this.owner = owner;
		this.callback = callback;
		this.keyIndex = keyIndex;
		this.plainData = plainData;
		this.signature = signature;
		this.timestamp = timestamp;
		this.flags = flags;
	}

	/** pin码输入过程回调 */
	@Override
	public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
		// Any non-OK PIN result is reported as an unknown error, not as the PIN's own code. The
		// flow stops before any dialog is shown or the update continues.
		if (pinResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			this.callback.updateCertCallBack(this.owner.applyCertResult);

			OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, ""+ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			return;
		}

		// This dialog stays open until UpdateCertRetryCacheCallback dismisses it after the update
		// finishes.
		this.owner.showProcessDialog(this.owner.context);
		String setPin = pinResultVo.getSetPin();
		// The newly entered PIN goes on with PIN_TYPE_WITHOUT_CACHE. The key index, data,
		// signature, timestamp and flags kept from the first call are passed unchanged.
		owner.continueUpdateCert(this.keyIndex, this.plainData, this.signature, this.timestamp, setPin, ParamConstant.PIN_TYPE_WITHOUT_CACHE, this.flags, new UpdateCertRetryCacheCallback(this, this.callback));
	}
}
