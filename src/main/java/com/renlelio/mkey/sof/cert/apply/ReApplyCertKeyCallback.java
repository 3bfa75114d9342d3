/*
 * Handles the network reply of a threshold-key reissue: it decodes the server's Base64 partial
 * public key, records the threshold identifier for the owner's app and container, generates a key
 * pair on the key device from that part, and exports a public-key structure carrying a subject DN.
 * All outcomes are written into owner.applyCertResult, shared state on CertApplyImpl, and that
 * same object goes to the caller's callback on each return path. Network, decoding, generation and
 * export failures all surface as SAR_CERT_REAPPLY_FAILED.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;

import java.util.Arrays;

class ReApplyCertKeyCallback implements NetResultCallBack {
	final CertApplyImpl owner;
	private final ReApplyUserCertCallBack callback;
	private final String thresholdNo;
	private final String pin;
	/**
	 * Chooses the subject DN: true builds it from owner.user alone, false from owner.enterprise
	 * alone.
	 */
	private final boolean useSignKey;
	private final int keyType;

	ReApplyCertKeyCallback(CertApplyImpl owner, ReApplyUserCertCallBack callback, String thresholdNo, String pin, boolean useSignKey, int keyType) {
		this.owner = owner;
		this.callback = callback;
		this.thresholdNo = thresholdNo;
		this.pin = pin;
		this.useSignKey = useSignKey;
		this.keyType = keyType;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		// Any network failure becomes SAR_CERT_REAPPLY_FAILED; the server's own code is not passed
		// on.
		this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
		this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
		this.callback.reApplyUserCertCallBack(this.owner.applyCertResult);
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		AppLog.error("---补办证书--->>>", "---SM2门限--部分公钥p1-->>" + netResultVo.getP1());
		byte[] p1 = null;
		try {
			// If decoding throws, the method reports failure and returns before any key info is
			// saved or a key pair is generated.
			p1 = Base64Util.decodeBase64(netResultVo.getP1());
		} catch (Exception e) {
			this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
			this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
			this.callback.reApplyUserCertCallBack(this.owner.applyCertResult);
			return;
		}

		AppLog.error("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>");
		// This is saved before key generation, so the threshold identifier stays recorded even
		// when generation or export later fails; -1L and -1 fill the two numeric slots.
		this.owner.containerStore.saveKeyInfo(this.owner.appName, this.owner.containerName, -1L, -1, this.thresholdNo);

		// One fixed 237-byte buffer is filled by generateKeyPair and then read by exportCert with
		// the same length, so both calls must keep using one size.
		Integer iBlobLen = 237;
		byte[] blob = new byte[iBlobLen];
		AppLog.error("---补办证书--->>>", "---SM2门限--生成秘钥对--pin-->>******");
		AppLog.error("---补办证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(p1));
		AppLog.error("---补办证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + p1.length);
		AppLog.error("---补办证书--->>>", "---SM2门限--容器句柄-->>" + this.owner.containerHandle);
		int result = this.owner.keyDevice.generateKeyPair(this.owner.containerHandle, this.pin, p1, p1.length, blob, iBlobLen);
		AppLog.error("---补办证书--->>>", "---SM2门限--生成秘钥对结果-->>" + result);
		// A return of 0 from generateKeyPair is the only value treated as success.
		if (result == 0) {
			int algorithm = AlgorithmConstants.getAsyAlgByAsyAlgName(this.owner.asyAlgName);
			String substr;
			if (this.useSignKey) {
				substr = this.owner.buildSubjectDn(this.owner.user, null);
			} else {
				substr = this.owner.buildSubjectDn(null, this.owner.enterprise);
			}
			// exportCert gets the same container, PIN and blob as key generation, plus keyType and
			// the algorithm code looked up from owner.asyAlgName; an empty string back counts as
			// failure.
			String temKey = this.owner.certParser.exportCert(this.owner.containerHandle, this.pin, this.keyType, blob, iBlobLen, substr, algorithm, 0);
			AppLog.error("---补办证书--->>>", "---SM2门限--公钥结构-->>" + temKey);
			if(!ParamUtil.isEmpty(temKey)) {
				this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				// The exported string is stored as signCert whichever subject was used.
				this.owner.applyCertResult.setSignCert(temKey);
			} else {
				this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
				this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
			}
		} else {
			this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
			this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
		}
		this.callback.reApplyUserCertCallBack(this.owner.applyCertResult);
	}
}
