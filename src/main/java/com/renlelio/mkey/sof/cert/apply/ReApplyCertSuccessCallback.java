package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Chains a successful certificate update into extendCert.
 */
class ReApplyCertSuccessCallback implements UpdateCertCallBack {
	final CertApplyImpl owner;
	private final UpdateCertCallBack callback;
	private final String certId;
	private final String containerName;

	ReApplyCertSuccessCallback(CertApplyImpl owner, UpdateCertCallBack callback, String certId, String containerName) {
		this.owner = owner;
		this.callback = callback;
		this.certId = certId;
		this.containerName = containerName;
	}

	@Override
	public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// 更新失败时直接回调，成功后继续扩展证书
		if(applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			this.callback.updateCertCallBack(applyCertResultVo);

			// Logging comes after the caller is notified, with status 2.
			OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, ""+applyCertResultVo.getResultCode(), applyCertResultVo.getResultDesc());
			return;
		}
		// The extendCert result goes straight to the original callback, so this success result
		// itself is never forwarded.
		this.owner.extendCert(this.certId, this.containerName, null, 0, this.callback);
	}
}
