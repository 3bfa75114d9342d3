package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLogger;

/**
 * 描述:生成密钥对的网络请求回调类
 */
class ThresholdKeyGenTask implements NetResultCallBack {

	/**
	 * handle and containerName select the key container that decrypts the server's P1 data.
	 */
	private final Long handle;
	private final String containerName;
	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;

	private final String appName;
	private final String subject;
	private final String pin;
	final /*synthetic*/ CertApplyImpl owner;

	ThresholdKeyGenTask(final CertApplyImpl certApplyImpl, final Long handle, final String containerName,
			final String appName, final String subject, final String pin,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack enterpriseCallBack) {
		super();
		this.owner = certApplyImpl;
		this.handle = handle;
		this.containerName = containerName;
		this.userCallBack = userCallBack;
		this.enterpriseCallBack = enterpriseCallBack;
		this.appName = appName;
		this.subject = subject;
		this.pin = pin;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		if (resultVo == null) {
			resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
		}
		this.owner.genCsrResult.setResultCode(resultVo.getResultCode());
		this.owner.genCsrResult.setResultDesc(resultVo.getResultDesc());
		// When userCallBack is null, enterpriseCallBack must be non-null. The result goes through
		// the owner's shared genCsrResult.
		if (userCallBack != null) {
			userCallBack.genUserCSRCallBack(owner.genCsrResult);
		} else {
			enterpriseCallBack.genEnterpriseCSRCallBack(owner.genCsrResult);
		}
		OperationLogger.logResult(owner.appName, owner.containerName, owner.userId, owner.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		try {
			// P1 is Base64 text. Any exception from decoding or decryption lands in the catch
			// below and is reported as SAR_CSR_GEN_FAILED.
			final byte[] ciphertext = Base64Util.decodeBase64(netResultVo.getP1());
			int iReturn = -1;
			final Integer p7Len = 0x12C;
			final byte[] p7Out = new byte[1024];
			// iReturn is not checked here. genKeyPairAndCsr receives it along with p7Out and p7Len
			// and decides how to proceed.
			iReturn = this.owner.keyDevice.decrypt(handle, containerName,
					ciphertext, ciphertext.length, p7Out, p7Len);

			this.owner.genKeyPairAndCsr(iReturn, this.appName,
					this.containerName, this.subject, this.pin, p7Out, p7Len,
					this.userCallBack, this.enterpriseCallBack);
		} catch (Exception e) {
			// The catch reports through the same owner genCsrResult and the same callback choice
			// as getFailureResult, with a fixed result code.
			this.owner.genCsrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
			this.owner.genCsrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
			if (userCallBack != null) {
				userCallBack.genUserCSRCallBack(owner.genCsrResult);
			} else {
				enterpriseCallBack.genEnterpriseCSRCallBack(owner.genCsrResult);
			}
			OperationLogger.logResult(owner.appName, owner.containerName, owner.userId, owner.operationType, 2, ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
		}
	}

}
