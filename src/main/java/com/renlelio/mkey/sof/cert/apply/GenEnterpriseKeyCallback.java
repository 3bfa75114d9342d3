package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLogger;

/**
 * 描述:申请证书时生成CSR时的网络请求回调类
 */
class GenEnterpriseKeyCallback implements NetResultCallBack {

	/**
	 * pin is held in memory for generateCsr and is deliberately kept out of the logs below.
	 */
	private final String subject;
	private final String pin;
	private final String pinType;
	private final String thresholdNo;
	private final byte[] pubKeyBlob;
	private final Integer pubKeyLen;
	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;
	final /*synthetic*/ CertApplyImpl owner;

	GenEnterpriseKeyCallback(final CertApplyImpl certApplyImpl, final String subject, final String pin,
			final String pinType, final String thresholdNo,
			final byte[] pubKeyBlob, final Integer pubKeyLen,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack enterpriseCallBack) {
		super();
		this.owner = certApplyImpl;
		this.subject = subject;
		this.pin = pin;
		this.pinType = pinType;
		this.thresholdNo = thresholdNo;
		this.pubKeyBlob = pubKeyBlob;
		this.pubKeyLen = pubKeyLen;
		this.userCallBack = userCallBack;
		this.enterpriseCallBack = enterpriseCallBack;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		// A failure builds a fresh GenCSRResultVo and always sends it to enterpriseCallBack, so
		// that callback must be non-null here.
		GenCSRResultVo genCsrResult = new GenCSRResultVo();
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		if (resultVo == null) {
			resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
		}
		genCsrResult.setResultCode(resultVo.getResultCode());
		genCsrResult.setResultDesc(resultVo.getResultDesc());
		enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
		OperationLogger.logResult(owner.appName, owner.containerName, owner.userId, owner.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		// Debug output only. Concatenating pubKeyBlob prints the array's identity, not its bytes.
		AppLog.e("--------subject------>", this.subject+"....");
		// the PIN itself is never written to the log
		AppLog.e("--------pin------>", "****....");
		AppLog.e("--------pinType------>", this.pinType+"....");
		AppLog.e("--------thresholdNo------>","....");
		AppLog.e("--------pubKeyBlob------>", this.pubKeyBlob+"....");

		// Calls the generateCsr overload that takes subject, pinType and thresholdNo. Nothing from
		// the network response is passed on.
		this.owner.generateCsr(this.subject, this.pin, this.pinType,
				this.thresholdNo, this.pubKeyBlob, this.pubKeyLen,
				this.userCallBack, this.enterpriseCallBack);
	}

}
