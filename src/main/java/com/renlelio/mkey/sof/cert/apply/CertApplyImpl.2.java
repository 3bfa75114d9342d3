package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.core.data.access.AppInfoStore;
import com.renlelio.mkey.sof.core.data.access.CertApi;
import com.renlelio.mkey.sof.core.data.access.CertCipher;
import com.renlelio.mkey.sof.core.cert.service.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.service.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

public class CertApplyImpl implements CertApplyApi {
	String appName;
	String userId;
	String deviceId;
	String appId;
	String containerName;
	String certApplyNo;
	int certType;
	private Long containerParam;
	String asyName;
	int asyAlg;
	int algkeyLen;
	Context context;
	CertApi certRequester;
	AppInfoStore containerStore;
	String asyAlgName;
	/**
	 * This stays -1 until a response carries a non-empty cert number.
	 */
	long certNo = -1L;
	private PinManager pinManager;
	byte[] certData2;
	ApplyCertResultVo applyCertResult;
	Long containerHandle;
	Long appHandle;
	CertCipher keyDevice;
	boolean isDouble;
	int operationType;
	private String containerPrefix;
	private void applyCertForBoth(AppInfo appInfo, Enterprise enterprise, User user, String userName,
	                              String businessNo, final ApplyEnterpriseCertCallBack enterpriseCallback,
	                              final ApplyUserCertCallBack userCallback) {
		// This first queries user info for the current ids. The apply for both continues in
		// UserCertApplyStepCallback, which holds this instance and both callbacks.
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new UserCertApplyStepCallback(this, enterprise, user, appInfo, userName, businessNo, enterpriseCallback, userCallback));
	}

	private void applyCertWithCallbacks(AppInfo appInfo, String email, String name, ApplyEnterpriseCertCallBack enterpriseCallback,
										ApplyUserCertCallBack userCallback) {
		// The user-first apply continues in ApplyNetCallbackUserFirst after the user info query.
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new ApplyNetCallbackUserFirst(this, appInfo, email, name, userCallback, enterpriseCallback));
	}
	/**
	 * This is the shared PIN dispatch; the same shape recurs in the reapply, apply and CSR flows.
	 * With no PIN set, the two "without" PIN types go to verifyPin as null and any other type is
	 * passed through. With a PIN set, those two types prompt through pinManager. Anything else is
	 * checked synchronously with checkPin, and the callback fires before this method returns. A
	 * null appInfo falls back to the stored info for appName.
	 */
	private void checkPinForCert(AppInfo appInfo, String pinType, String containerName,
			CheckPinResultCallBack callback) {
		AppInfo info = appInfo == null ? containerStore.getAppInfo(appName) : appInfo;
		if (info.getIsPinSet() == 0) {
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				verifyPin(null, new PinResultForwarder(this, callback));
			} else {
				verifyPin(pinType, new PinResultForwarder(this, callback));
			}
		} else {
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutNoCache(new CheckPinNoCacheCallback(this, callback));
			} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutCache(new CheckPinCacheCallback(this, callback));
			} else {
				PinResultVo pinResultVo = pinManager.checkPin(pinType, 0);
				callback.checkPinResultCallBack(context, pinResultVo);
			}
		}

	}

	private void generateCsr(AppInfo appInfo, String email, String containerName, final GenUserCSRCallBack userCallback,
							 final GenEnterpriseCSRCallBack enterpriseCallback) {
		
		AppLog.e("-------businessUserName-------->", "businessUserName" + userId);
		AppLog.e("-------busiNo-------->", "busiNo" + appId);
		AppLog.e("-------mkeyNo-------->", "mkeyNo" + deviceId);
		AppLog.e("-------appName-------->", "appName" + appName);
		// CSR generation starts with the user info query and continues in CreateContainerCallback.
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new CreateContainerCallback(this, appInfo, email, containerName, userCallback, enterpriseCallback));
	}

	/**
	 * Same dispatch as checkPinForCert. The synchronous branch continues straight into
	 * reapplyAfterPin on the calling thread.
	 */
	private void reapplyWithPin(AppInfo appInfo, final String pin, final String pinType, final boolean isUser,
								final String busiNo, final ReApplyUserCertCallBack userCallback,
								final ReApplyEnterpriseCertCallBack enterpriseCallback) {
		PinResultVo vo;
		ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
		AppLog.e("--------------->", "进入补办流程" + String.valueOf(isUser));
		AppLog.e("------------pinType-------->", pinType + "...");
		final AppInfo info = appInfo == null ? containerStore.getAppInfo(appName) : appInfo;
		if (info.getIsPinSet() == 0) { // 没有设置pin码
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				verifyPin(null, new ReapplyPinCheckCallback(this, pin, pinType, isUser, busiNo, userCallback, enterpriseCallback));
			} else {
				verifyPin(pinType, new ReapplyPinCheckCallback(this, pin, pinType, isUser, busiNo, userCallback, enterpriseCallback));
			}
		} else { // pin码已经设置
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutNoCache(new ReapplyPinNoCacheCallback(this, pin, pinType, isUser, busiNo, userCallback, enterpriseCallback));
			} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutCache(new ReapplyPinCacheCallback(this, pin, pinType, isUser, busiNo, userCallback, enterpriseCallback));
			} else {
				vo = pinManager.checkPin(pinType, 0);
				AppLog.e("--------进入补办流程2------->", "Pin码校验成功");
				reapplyAfterPin(pin, pinType, isUser, vo, busiNo, userCallback, enterpriseCallback);
			}
		}
	}

	private void reapplyCertRequest(AppInfo appInfo, String pin, boolean isUser, User user, Enterprise enterprise, String email,
			String busiNo, final ReApplyUserCertCallBack userCallback, final ReApplyEnterpriseCertCallBack enterpriseCallback) {
		AppLog.e("-------businessUserName-------->", "businessUserName" + userId);
		AppLog.e("-------busiNo-------->", "busiNo" + appId);
		AppLog.e("-------mkeyNo-------->", "mkeyNo" + deviceId);
		AppLog.e("-------appName-------->", "appName" + appName);
		// The reapply continues in ReapplyWithPinCallback after the user info query. The PIN is
		// passed along unchanged.
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new ReapplyWithPinCallback(this, appInfo, pin, email, isUser, busiNo, userCallback, enterpriseCallback));
	}

	/**
	 * Same dispatch. isExists and cn are carried through to applyCertAfterPin or to whichever
	 * callback resumes the flow.
	 */
	private void applyCertWithPinInput(AppInfo appInfo, boolean isExists, String pinType, String cn,
			final ApplyEnterpriseCertCallBack enterpriseCallback, final ApplyUserCertCallBack userCallback) {
		AppLog.e("-------------------------->", "进入输入pin流程");
		AppLog.e("------------pinType----------->", pinType);
		AppLog.e("------------isExists----------->", "是否有容器" + String.valueOf(isExists));
		final AppInfo info = appInfo == null ? containerStore.getAppInfo(appName) : appInfo;
		if (info.getIsPinSet() == 0) { // 没有设置pin码
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				verifyPin(null, new SetPinApplyCertCallback(this, isExists, pinType, cn, enterpriseCallback, userCallback));
			} else {
				verifyPin(pinType, new SetPinApplyCertCallback(this, isExists, pinType, cn, enterpriseCallback, userCallback));
			}
		} else { // pin码已经设置
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutNoCache(new ApplyCertPinCallback(this, isExists, pinType, cn, enterpriseCallback, userCallback));
			} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutCache(new CheckPinResultHandler(this, isExists, pinType, cn, enterpriseCallback, userCallback));
			} else {
				AppLog.e("---------------进入输入pin流程-------------->", "进入传pin流程");
				PinResultVo vo = pinManager.checkPin(pinType, 0);
				applyCertAfterPin(isExists, pinType, vo, cn, enterpriseCallback, userCallback);
			}
		}
	}

	/**
	 * This passes a null container name and lets PinCheckApplyCallback resume the apply flow after
	 * the PIN check.
	 */
	private void applyCertWithPinAndCallbacks(AppInfo appInfo, boolean isExists, String pinType, String cn, final ApplyUserCertCallBack userCallback,
			final ApplyEnterpriseCertCallBack enterpriseCallback) {
		checkPinForCert(appInfo, pinType, null, new PinCheckApplyCallback(this, enterpriseCallback, userCallback, pinType, isExists, cn));
	}

	/**
	 * Same dispatch. The direct branch hands the checkPin result to genCsrAfterPin.
	 */
	private void generateCsrWithPin(AppInfo appInfo, boolean isExists, String pinValue, String pinType,
			final GenUserCSRCallBack userCallback, final GenEnterpriseCSRCallBack enterpriseCallback) {
		final AppInfo info = appInfo == null ? containerStore.getAppInfo(appName) : appInfo;
		if (info.getIsPinSet() == 0) { // 没有设置pin码
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				verifyPin(null,
						new CsrPinCheckCallback(this, isExists, pinValue, pinType, userCallback, enterpriseCallback));
			} else {
				verifyPin(pinType,
						new CsrPinCheckCallback(this, isExists, pinValue, pinType, userCallback, enterpriseCallback));
			}
		} else { // pin码已经设置
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutNoCache(
						new CsrPinNoCacheCallback(this, isExists, pinValue, pinType, userCallback, enterpriseCallback));
			} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				pinManager.inputPinWithoutCache(
						new CsrPinCacheCallback(this, isExists, pinValue, pinType, userCallback, enterpriseCallback));
			} else {
				PinResultVo pinResultVo = pinManager.checkPin(pinType, 0);
				genCsrAfterPin(isExists, pinValue, pinType, pinResultVo, userCallback, enterpriseCallback);
			}
		}
	}

	/**
	 * This is the common entry for applying. Exactly one of enterprise or user should be non-null,
	 * and which one it is selects the callback and the certificate kind.
	 */
	private void applyCertCore(Enterprise enterprise, User user, String pinValue, String pinType,
			final ApplyEnterpriseCertCallBack enterpriseCallback, final ApplyUserCertCallBack userCallback) {
		// A fresh result object is made for each call and kept in the field, where later steps
		// read it.
		applyCertResult = new ApplyCertResultVo();
		AppLog.e("获取签名类实例certApplyNO:", certApplyNo + "初始化通过");
		AppLog.e("获取签名类实例应用句柄值:", appHandle + "初始化通过");
		AppLog.e("获取签名类实例userCN:", containerPrefix + "初始化通过");
		AppLog.e("获取签名类实例algorithm:", asyAlgName + "初始化通过");
		// 容器名由申请单号、containerPrefix 与算法名拼接后经 hashData 计算得出
		containerName = MKeyManager.hashData(certApplyNo + containerPrefix + asyAlgName, containerParam);

		AppLog.e("---------->", "进入申请证书流程，容器名：" + containerName);
		AppLog.e("---------->", "进入申请证书流程");
		AppLog.e("----pin------>", "******");
		// Without a network the timeout result goes only to the matching callback. If both or
		// neither of enterprise and user are set, no callback is invoked.
		if (!NetworkUtils.isNetworkAvailable(context)) { // 判断是否有网络
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			if (enterprise != null && user == null) {
				enterpriseCallback.applyEnterpriseCertCallBack(applyCertResult);
			} else if (enterprise == null && user != null) {
				userCallback.applyUserCertCallBack(applyCertResult);
			}

			return;
		}

		// The algorithm dispatch below matches on asyName. Any name other than RSA, SM2 or
		// THRESHOLD ends the call silently.
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);

		boolean resultType;
		// 参数校验
		if (enterprise != null && user == null) {
			resultType = checkEnterpriseParams(enterprise, certType, pinValue, enterpriseCallback);
		} else if (enterprise == null && user != null) {
			AppLog.e("---------->", "进入校验参数流程");
			resultType = checkUserParams(user, certType, pinValue, userCallback);
		} else {
			resultType = checkUserParams(user, certType, null, null);
		}

		// A failed parameter check returns here without calling any callback.
		if (!resultType) {
			return;
		}

		if (enterprise != null && user == null) {// 企业证书
			if ("RSA".equals(asyName)) {
				applyEnterpriseCert2(enterprise, pinValue, pinType, enterpriseCallback);
			} else if ("SM2".equals(asyName)) {
				applyEnterpriseCert(enterprise, pinValue, pinType, enterpriseCallback);
			} else if ("THRESHOLD".equals(asyName)) { // 门限签名
				applyEnterpriseCertWithPin(enterprise, pinValue, pinType, enterpriseCallback);
			}
		} else if (enterprise == null && user != null) {// 个人证书
			if ("RSA".equals(asyName)) {
				applyUserCert2(user, pinValue, pinType, userCallback);
			} else if ("SM2".equals(asyName)) {
				applyUserCert(user, pinValue, pinType, userCallback);
			} else if ("THRESHOLD".equals(asyName)) {
				applyUserCertWithPinCheck(user, pinValue, pinType, userCallback);
			}
		}

	}

	/**
	 * The key length sent is the field algkeyLen, not a parameter. Every other argument travels in
	 * ApplyCertNetCallback for use once the apply number arrives.
	 */
	final void sendApplyRequest(Enterprise enterprise, User user, String password, String email, String csr,
			String hashValue, int certType, int certLevel, String cn, String algorithm, final String userName, String pinValue,
			final int operationType, String appName, final ApplyEnterpriseCertCallBack enterpriseCallback,
			final ApplyUserCertCallBack userCallback) {
		certRequester.requestApplyNo(userName, pinValue, certType, algkeyLen,
				new ApplyCertNetCallback(this, userCallback, enterpriseCallback, algorithm, hashValue, user, enterprise, csr,
						password, certType, certLevel, cn, userName, pinValue, operationType, appName, email));

	}

	/**
	 * The threshold path sets asyAlg to 3 before dispatching. pinValue is compared against the PIN
	 * type markers. An empty value that is not a marker dispatches nothing and reports nothing.
	 */
	private void applyEnterpriseCertWithPin(Enterprise enterprise, String pinValue, String pinType,
			ApplyEnterpriseCertCallBack enterpriseCallback) {
		asyAlg = 3;
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinValue)) {
			dispatchApplyCert(pinValue, pinType, enterpriseCallback, null);
		} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinValue)) {
			dispatchApplyCert(pinValue, pinType, enterpriseCallback, null);
		} else {
			if (!ParamUtil.isEmpty(pinValue)) {
				dispatchApplyCert(pinValue, pinType, enterpriseCallback, null);
			}
		}
	}

	/**
	 * The server's cert number is parsed only when present, so certNo keeps its previous value, or
	 * -1, otherwise. A non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	private void handleCertResult(NetResultVo netResultVo, String code, String hashValue, String ret2,
			ApplyUserCertCallBack userCallback) {
		String signCert = netResultVo.getSignCert();
		String encCert = netResultVo.getEncCert();
		if (!ParamUtil.isEmpty(netResultVo.getCertNo())) {
			certNo = Long.parseLong(netResultVo.getCertNo());
		}
		EncKeyInfo encKeyInfo = new EncKeyInfo();
		encKeyInfo.setPfxCertPin(netResultVo.getPfxCertPin());
		String encKey = netResultVo.getEncKey();
		AppLog.e("获取的加密密钥对", "密钥对为：******");
		// In single mode the server's key type, symmetric algorithm and key go to the import
		// unchanged, and the flow ends here. The code below runs only when isDouble is set.
		if (!isDouble) {
			encKeyInfo.setEncKeyType(netResultVo.getProtectedType());
			encKeyInfo.setSymAlg(netResultVo.getSymAlg());
			encKeyInfo.setEncKey(encKey);
			AppLog.e("------->>", "内不保存：开始");
			importEncCertChain(code, hashValue, signCert, encCert, encKeyInfo,
					new ApplicationNoCallback(this, encCert, signCert, userCallback));
			return ;
		}

		// In double mode the key type and algorithm are always ENC_P7 and SM4_ECB, whatever the
		// server sent.
		encKeyInfo.setEncKeyType("ENC_P7");
		encKeyInfo.setSymAlg("SM4_ECB");
		// Fixed output buffers for sm1ExportKey: 32 bytes for the exported key and 150 bytes for
		// the envelope.
		byte[] exportBytes = new byte[32];
		byte[] encKeyData = new byte[150];
		// An Integer cannot be changed by the callee, so encKeyLen stays 150 and the full 150-byte
		// buffer is encoded at line 331.
		Integer encKeyLen = 150;
		byte[] base64_encKey = null;
		try {
			base64_encKey = Base64Util.decodeBase64(encKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is 1 only for the THRESHOLD algorithm and 0 otherwise.
		int threFlag = "THRESHOLD".equals(asyName) ? 1 : 0;
		int ret3 = keyDevice.sm1ExportKey(containerHandle, code, threFlag, base64_encKey, base64_encKey.length,
				exportBytes, encKeyData, encKeyLen);
		AppLog.e("调用核心库SM1ExportKey方法", "结果为：" + ret3);
		// On an export failure the user callback gets SAR_UNKNOWN_ERR, the operation log records
		// status 2, and nothing is uploaded.
		if (ret3 != SecureResultConstant.SAR_OK.getResultCode()) {

			ApplyCertResultVo applyCertResult = new ApplyCertResultVo();
			applyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			userCallback.applyUserCertCallBack(applyCertResult);

			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc() + "(导出sm1数字信封失败)");
			return ;
		}
		// 32 bytes encode to 44 Base64 characters and 150 bytes to 200.
		String tempEncKey = Base64Util.encodeBase64(exportBytes);
		String tempEncCert = Base64Util.encodeBase64(encKeyData, encKeyLen);
		// 门限算法需对导出结果再处理一次，返回 null 时结束流程
		if ("THRESHOLD".equals(asyName)) {
			tempEncCert = decryptGatedKey(tempEncCert, code, userCallback);
			if (tempEncCert == null) {
				return ;
			}
		}

		// The upload carries the re-encoded envelope and key. EncKeyNetCallback receives
		// encKeyInfo and the certs so it can continue the import after the server replies.
		certRequester.uploadEncKey(tempEncCert, "2", ret2, tempEncKey,
				new EncKeyNetCallback(this, encKeyInfo, code, hashValue, signCert, encCert, userCallback));

	}

	/**
	 * Same as applyEnterpriseCertWithPin, with only the user callback passed on.
	 */
	private void applyUserCertWithPinCheck(User user, String pinValue, String pinType,
			ApplyUserCertCallBack userCallback) {
		asyAlg = 3;

		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinValue)) {
			dispatchApplyCert(pinValue, pinType, null, userCallback);
		} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinValue)) {
			dispatchApplyCert(pinValue, pinType, null, userCallback);
		} else {
			if (!ParamUtil.isEmpty(pinValue)) {
				dispatchApplyCert(pinValue, pinType, null, userCallback);
			}
		}
	}

}
