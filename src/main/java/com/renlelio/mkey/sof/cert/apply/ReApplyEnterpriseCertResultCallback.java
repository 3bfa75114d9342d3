/*
 * Sits between handleCertResult and the caller's enterprise reissue callback. Any result code
 * other than SAR_OK is replaced with SAR_CERT_REAPPLY_FAILED and logged using the app, container,
 * user and operation type of the CertApplyImpl reached through owner.owner; SAR_OK passes through
 * untouched.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ReApplyEnterpriseCertResultCallback implements ApplyUserCertCallBack {
	final ReApplyEnterpriseCertNetCallback owner;
	private final ReApplyEnterpriseCertCallBack callback;

	ReApplyEnterpriseCertResultCallback(ReApplyEnterpriseCertNetCallback owner, ReApplyEnterpriseCertCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo vo) {
		// The incoming vo is changed in place and the same object is forwarded, so the caller
		// never sees the original failure code.
		if(vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			vo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
			vo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());

			OperationLog.log(this.owner.owner.appName, this.owner.owner.containerName, this.owner.owner.userId, this.owner.owner.operationType, 2, ""+ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode(), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
		}

		this.callback.reApplyEnterpriseCertCallBack(vo);
	}
}
