package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Turns an apply result into an update result for an UpdateCertCallBack.
 */
class UpdateAfterApplyCallback implements ApplyUserCertCallBack {
	final CertApplyImpl owner;
	private final String userKey;
	private final String containerName;
	private final UpdateCertCallBack callback;

	UpdateAfterApplyCallback(CertApplyImpl owner, String userKey, String containerName, UpdateCertCallBack callback) {
		this.owner = owner;
		this.userKey = userKey;
		this.containerName = containerName;
		this.callback = callback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// A missing certificate restarts through owner.updateCert with the same callback.
		// Recording and logging are skipped, and the callback is not called here.
		if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
			this.owner.updateCert(this.userKey, this.containerName, this.callback);
			return;
		}

		if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// Success records SUCESS. Any other code becomes update-failed, records UPDATE_CERT
			// and is logged. Both records use owner.containerName, not this class's containerName
			// field.
			AppLog.error("---保存标识---->>", "结果" + this.owner.containerStore.recordResult(this.owner.appName, this.owner.containerName, ParamConstant.SUCESS));
		} else {
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
			AppLog.error("---保存标识---->>", "结果" + this.owner.containerStore.recordResult(this.owner.appName, this.owner.containerName, ParamConstant.UPDATE_CERT));

			OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, ""+ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode(), ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
		}

		this.callback.updateCertCallBack(applyCertResultVo);
	}
}
