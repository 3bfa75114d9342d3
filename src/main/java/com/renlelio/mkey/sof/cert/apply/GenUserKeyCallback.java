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
 * After the server answers the CSR request, generates the CSR from the public key blob and sign
 * names captured at construction.
 */
class GenUserKeyCallback implements NetResultCallBack {

	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;

	private final String appName;
	private final String containerName;
	private final String userId;
	private final String pin;
	private final byte[] pubKeyBlob;
	private final Integer pubKeyLen;
	final /*synthetic*/ CertApplyImpl owner;

	GenUserKeyCallback(final CertApplyImpl certApplyImpl, final String signAppName,
			final String signContainerName, final String userId, final String pin,
			final byte[] pubKeyBlob, final Integer pubKeyLen,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack enterpriseCallBack) {
		super();
		this.owner = certApplyImpl;
		this.appName = signAppName;
		this.containerName = signContainerName;
		this.userId = userId;
		this.pin = pin;
		this.pubKeyBlob = pubKeyBlob;
		this.pubKeyLen = pubKeyLen;
		this.userCallBack = userCallBack;
		this.enterpriseCallBack = enterpriseCallBack;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		// A failure builds a fresh GenCSRResultVo rather than reusing the owner's. It is always
		// sent to userCallBack, so that callback must be non-null here.
		GenCSRResultVo genCsrResult = new GenCSRResultVo();
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		if (resultVo == null) {
			resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
		}
		genCsrResult.setResultCode(resultVo.getResultCode());
		genCsrResult.setResultDesc(resultVo.getResultDesc());
		userCallBack.genUserCSRCallBack(genCsrResult);
		// The log uses the owner's names and userId, not the sign names held by this callback.
		OperationLogger.logResult(owner.appName, owner.containerName, owner.userId, owner.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {

		// Only the certificate number is read from the response, for logging. It is not passed to
		// generateCsr.
		AppLog.e("----netResultVo----->", netResultVo.getCertNo());

		// The sign app and container names are used here, which may differ from the owner's names
		// used in failure logging.
		this.owner.generateCsr(this.appName, this.containerName,
				this.userId, this.pin, this.pubKeyBlob, this.pubKeyLen,
				this.userCallBack, this.enterpriseCallBack);
	}

}
