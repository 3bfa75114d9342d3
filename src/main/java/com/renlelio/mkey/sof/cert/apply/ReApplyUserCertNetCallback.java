/*
 * Receives the network reply when a user certificate is reissued. On failure it maps the network
 * code into owner.reApplyCertResult, notifies the caller, then logs the same code and description
 * as an operation entry. On success it builds the certificate text, Base64 of certData with
 * dataLength or defaultValue when certData is null, and passes it with serial and alias to
 * owner.handleCertResult. A ReApplyUserCertResultCallback wraps the caller's callback so that
 * non-OK results from handleCertResult are rewritten first.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ReApplyUserCertNetCallback implements NetResultCallBack {
    final CertApplyImpl owner;
	private final byte[] certData;
	private final Integer dataLength;
	private final String defaultValue;
	private final String certSerial;
	private final String certAlias;
	private final ReApplyUserCertCallBack callback;

	ReApplyUserCertNetCallback(CertApplyImpl owner, byte[] certData, Integer dataLength, String defaultValue, String certSerial, String certAlias, ReApplyUserCertCallBack callback) {
		this.owner = owner;
		this.certData = certData;
		this.dataLength = dataLength;
		this.defaultValue = defaultValue;
		this.certSerial = certSerial;
		this.certAlias = certAlias;
		this.callback = callback;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ResultVo resultVo = new ResultVo();
		// A plain operation failure or a missing code becomes the reapply-failed code. Any other
		// network code goes through transferSOFResultVo, so its specific meaning reaches the caller.
		if(ParamUtil.isEmpty(netResultVo.getResultCode()) || netResultVo.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getResultCode())) {
			resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
		} else {
			resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		}
		// Only code and description are set on the shared owner.reApplyCertResult; the object is
		// reused rather than created per call.
		this.owner.reApplyCertResult.setResultCode(resultVo.getResultCode());
		this.owner.reApplyCertResult.setResultDesc(resultVo.getResultDesc());
		this.callback.reApplyUserCertCallBack(this.owner.reApplyCertResult);

		// Logging follows the callback, so the caller's handler runs before the log entry is
		// written.
		OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, ""+resultVo.getResultCode(), resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		String temSign;
		// A null certData selects defaultValue, which is passed on without Base64 encoding.
		if(this.certData != null) {
			temSign = Base64Util.encodeBase64(this.certData, this.dataLength);
		} else {
			temSign = this.defaultValue;
		}

		// Passing this lets the wrapper reach the CertApplyImpl fields it needs for logging.
		this.owner.handleCertResult(netResultVo, this.certSerial, this.certAlias, temSign, new ReApplyUserCertResultCallback(this, this.callback));
	}
}
