package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.data.access.AppInfoStore;
import com.renlelio.mkey.sof.core.data.access.CertApi;
import com.renlelio.mkey.sof.core.data.access.CertCipher;
import com.renlelio.mkey.sof.core.service.cert.CertApplyApi;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.HashMap;
import java.util.Map;

/**
 * 证书申请
 */
public class CertApplyImpl implements CertApplyApi {
	User user;
	private User updateUser;
	Enterprise enterprise;
	CertCipher keyDevice;
	CertApi certRequester;
	AppInfoStore containerStore;
	Context context;
	int certMode;
	String asyName;
	int algkeyLen;
	int operationType;
	String asyAlgName;
	String appName;
	String userId;
	Long containerHandle;
	Long appHandle;
	String containerName;
	String appId;
	String deviceId;

	byte[] certData2;
	boolean isDouble;
	String certApplyNo;
	String pin;

	GenCSRResultVo genCsrResult;
	ApplyCertResultVo applyCertResult;

	/**
	 * Continues an apply once the PIN step has returned. Failures go to enterpriseCallBack when it
	 * is set, otherwise to userCallBack.
	 */
	private void applyCertAfterPin(boolean isExist, String certifyNo, final PinResultVo pinResult,
								   final String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
								   final ApplyUserCertCallBack userCallBack) {
		if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			applyCertResult.setResultCode(pinResult.getResultCode());
			applyCertResult.setResultDesc(pinResult.getResultDesc());
			if (enterpriseCallBack == null) {
				userCallBack.applyUserCertCallBack(applyCertResult);
			} else {
				enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResult);
			}
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(pinResult.getResultCode())).toString(),
					pinResult.getResultDesc());
			return;
		}
		// Stored in a field so later key-generation steps can read it.
		pin = pinResult.getSetPin();
		// Only the two PIN-policy constants get the progress dialog and wrapped callbacks. Any
		// other value passes the raw callbacks on.
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(certifyNo)
				|| ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(certifyNo)) {
			showProcessDialog(context);
			// 容器已存在，直接生成密钥对
			if (isExist) {
				AppLog.error("---申请个人证书--->>>", "容器存在，生成密钥对");
				applyUserCertWithKey(pin, certifyNo,
						new ExistingContainerApplyCallback(this, enterpriseCallBack, certifyNo, certTemplateCode, userCallBack));
			} else {
				// 容器不存在，需要先创建容器
				AppLog.error("---申请个人证书--->>>", "容器不存在，创建容器");
				if (enterpriseCallBack == null) {
					createContainer(certifyNo, certTemplateCode, enterpriseCallBack, new UserCertDoneCallback(this, userCallBack));
				} else {
					createContainer(certifyNo, certTemplateCode, new EnterpriseCertDoneCallback(this, enterpriseCallBack), userCallBack);
				}
			}
		} else {
			if (isExist) {
				applyUserCertWithKey(pin, certifyNo, new CertNotExistRetryHandler(this, certTemplateCode, enterpriseCallBack, userCallBack));
			} else {
				// In this branch the PIN value is passed in the certifyNo position.
				createContainer(pin, certTemplateCode, enterpriseCallBack, userCallBack);
			}
		}
	}

	/**
	 * Same flow as applyCertAfterPin, for CSR generation. Failures go to userCSRCallBack when it
	 * is set, otherwise to the enterprise callback.
	 */
	private void genCsrAfterPin(boolean optFlagExists, String subject, final String pinType,
								final PinResultVo pinResult, final GenUserCSRCallBack userCSRCallBack,
								final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			genCsrResult = new GenCSRResultVo();
			genCsrResult.setResultCode(pinResult.getResultCode());
			genCsrResult.setResultDesc(pinResult.getResultDesc());
			if (userCSRCallBack != null) {
				userCSRCallBack.genUserCSRCallBack(genCsrResult);
			} else {
				enterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
			}
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(pinResult.getResultCode())).toString(), pinResult.getResultDesc());
			return;
		}
		final String pinRefId = pinResult.getSetPin();
		pin = pinRefId;
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)
				|| ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
			showProcessDialog(context);
			if (optFlagExists) {
				if (userCSRCallBack != null) {
					generateKeyPair(subject, pinRefId, pinType, new CsrUserDoneCallback(this, userCSRCallBack), enterpriseCSRCallBack);
				} else {
					generateKeyPair(subject, pinRefId, pinType, userCSRCallBack, new CsrEnterpriseDoneCallback(this, enterpriseCSRCallBack));
				}
			} else {
				if (userCSRCallBack != null) {
					createContainerAndCsr(subject, pinRefId, pinType, new CsrUserContainerCallback(this, userCSRCallBack),
							enterpriseCSRCallBack);
				} else {
					createContainerAndCsr(subject, pinRefId, pinType, userCSRCallBack,
							new CsrEnterpriseContainerCallback(this, enterpriseCSRCallBack));
				}
			}
		} else if (optFlagExists) {
			// Outside the two constant policies, pinType is passed as null.
			generateKeyPair(subject, pinRefId, null, userCSRCallBack, enterpriseCSRCallBack);
		} else {
			createContainerAndCsr(subject, pinRefId, null, userCSRCallBack, enterpriseCSRCallBack);
		}
	}

	// 导入签名证书；双证书时再导入加密证书
	private boolean importCert(String certCode, byte[] certData, byte[] certData2) {
		// The two code strings must match exactly as spelled here. Any other code returns false
		// without setting a failure result.
		if (certCode.equals("signleCert")) {
			int importResult = keyDevice.importCertData(containerHandle, true, certData, certData.length);
			AppLog.error("-----导入单证书结果------>>", "结果码" + importResult);
			if (importResult == 0) {
				containerStore.updateCertStatus(appName, containerName, 1);
				// Only the single-certificate path also calls this second status update.
				containerStore.updateCertStatus(appName, containerName, 0L, 1, "");
				return true;
			}
			setSaveFailedResult();
			return false;
		}
		if (certCode.equals("doubleCert")) {
			// The signing certificate is imported first. The encryption certificate, taken from
			// certData2, is imported only if that import returns 0.
			int signCertResult = keyDevice.importCertData(containerHandle, true, certData, certData.length);
			if (signCertResult == 0) {
				int encCertResult = keyDevice.importCertData(containerHandle, false, certData2, certData2.length);
				if (encCertResult == 0) {
					containerStore.updateCertStatus(appName, containerName, 1);
					return true;
				}
				setSaveFailedResult();
				return false;
			}
			setSaveFailedResult();
			return false;
		}
		return false;
	}

	// 以默认PIN码摘要与传入的PIN码调用安全设备，成功后记录应用PIN码状态
	private int verifyDefaultPin(String userPin) {
		// The default PIN constant is hashed with no handle and sent along with the caller's PIN.
		// The retry count is read from config and must parse as an integer.
		String pinDigest = MKeyManager.hashData(ParamConstant.MKeyDefultPin, (Long) null);
		String pinRetryTimes = ConstantPartOfConfig.pin_retry_times;
		int saveHard = keyDevice.verifyPin(appHandle, pinDigest, userPin, Integer.valueOf(pinRetryTimes));
		if (saveHard == SecureResultConstant.SAR_OK.getResultCode()) {
			// The app's PIN is marked as verified only on SAR_OK.
			containerStore.markPinVerified(appName, 1);
		}
		return saveHard;
	}

	/**
	 * Runs threshold decryption of the private key on a worker thread and waits for it. It returns
	 * the Base64 result, or null after the user callback has already been told of the failure.
	 * Callers must stop on null, and userCallBack must not be null here.
	 */
	private String decryptGatedKey(String signPrivKey, String certTemplateCode, ApplyUserCertCallBack applyUserCertCallBack) {
		// The buffer has one byte per input character. Base64 decodes 4 characters to at most 3
		// bytes, so a 44-character key fits easily (at most 32 bytes decoded, 44 allocated).
		byte[] signPrivKeyBase64 = new byte[signPrivKey.length()];
		Integer signPrivKeyBase64Len = signPrivKeyBase64.length;
		try {
			// The decoded bytes are kept in the certData2 field, not in the buffer handed to the
			// decrypt task.
			certData2 = Base64Util.decodeBase64(signPrivKey);
		} catch (Exception e) {
			e.printStackTrace();
			ApplyCertResultVo failResult = new ApplyCertResultVo();
			failResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			failResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			applyUserCertCallBack.applyUserCertCallBack(failResult);
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode())).toString(),
					new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc()))
							.append("(解base64失败)").toString());
			return null;
		}
		// 解密
		int[] decryptResult = new int[] { 1 };
		String[] decryptTaskStatus = new String[] { "decry" };
		Thread decryptThread = new Thread(new DecryptTask(this, certTemplateCode,
				signPrivKeyBase64, signPrivKeyBase64Len, decryptResult, decryptTaskStatus));
		AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>启动");
		decryptThread.start();
		try {
			AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>等待");
			// This blocks the caller until the task ends. An interrupt is only logged, and the
			// status is still checked below.
			decryptThread.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>结束");
		// "decrySuccess" selects the full-failure message; any other status leads to the
		// partial-failure message. In both cases only a non-OK result code aborts.
		if ("decrySuccess".equals(decryptTaskStatus[0])) {
			if (decryptResult[0] != SecureResultConstant.SAR_OK.getResultCode()) {
				ApplyCertResultVo failResult = new ApplyCertResultVo();
				failResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
				failResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
				applyUserCertCallBack.applyUserCertCallBack(failResult);
				OperationLog.log(appName, containerName, userId, operationType, 2,
						new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode())).toString(),
						new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc()))
								.append("(门限全部解密失败)").toString());
				return null;
			}
		} else if (decryptResult[0] != SecureResultConstant.SAR_OK.getResultCode()) {
			ApplyCertResultVo failResult = new ApplyCertResultVo();
			failResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			failResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			applyUserCertCallBack.applyUserCertCallBack(failResult);
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode())).toString(),
					new StringBuilder(String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc()))
							.append("(门限部分解密失败)").toString());
			return null;
		}
		// The length is the Integer captured above, which the task cannot reassign, so the whole
		// buffer is always encoded.
		return Base64Util.encodeBase64(signPrivKeyBase64, signPrivKeyBase64Len.intValue());
	}

	/**
	 * Dispatches only when exactly one of enterprise and user is non-null. If both or neither are
	 * set, no callback runs.
	 */
	private void checkContainerAndApply(final Enterprise enterprise, final User user, final String pinMode,
			String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
			final ApplyUserCertCallBack userCallBack) {
		AppLog.error("---pin1-->>", "pin模式：".concat(String.valueOf(pinMode)));
		ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
		if (containerInfo != null) {
			int isCertExist = containerInfo.getIsCertExist();
			AppLog.error("证书生成标识", "证书生成标识".concat(String.valueOf(isCertExist)));
			// 0 means a container exists without a certificate, so the apply continues with
			// isExist true. Any other value is reported as SAR_CERT_EXIST.
			if (isCertExist == 0) {
				if (enterprise != null && user == null) {
					applyCertWithPinInput(null, true, pinMode, certTemplateCode, enterpriseCallBack, null);
				} else if (enterprise == null && user != null) {
					applyCertWithPinInput(null, true, pinMode, certTemplateCode, null, userCallBack);
				}
			} else {
				applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getResultCode());
				applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
				if (enterprise != null && user == null) {
					enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResult);
				} else if (enterprise == null && user != null) {
					userCallBack.applyUserCertCallBack(applyCertResult);
				}
				OperationLog.log(appName, containerName, userId, operationType, 2,
						new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_EXIST.getResultCode())).toString(),
						ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
			}
		} else {
			// This reads appInfo without a null check, so an app record must exist whenever the
			// container is missing.
			AppInfo appInfo = containerStore.getAppInfo(appName);
			if (appInfo.getAppIsUpload() == 0) {
				// 设备尚未上传时先上传设备，再继续申请
				if (containerStore.getDeviceInfo().getIsUpload() == 0) {
					AppLog.error("*************申请证书********", "********上传软密码设备******");
					// The apply resumes from the upload callback, so nothing after this call may
					// depend on the upload having finished.
					certRequester.uploadKeyDevice(appId, deviceId, appName,
							new EnterpriseCertApplyStepCallback(this, appInfo, enterprise, user, pinMode, certTemplateCode,
									enterpriseCallBack, userCallBack));
				} else {
					applyCertForBoth(appInfo, enterprise, user, pinMode, certTemplateCode, enterpriseCallBack, userCallBack);
				}
			} else {
				if (enterprise != null && user == null) {
					applyCertWithPinInput(appInfo, false, pinMode, certTemplateCode, enterpriseCallBack, null);
				} else if (enterprise == null && user != null) {
					applyCertWithPinInput(appInfo, false, pinMode, certTemplateCode, null, userCallBack);
				}
			}
		}
	}

	/**
	 * 生成企业CSR
	 * @param enterprise 企业对象
	 * @param pin 业务口令（提交安全设备校验），如果PIN模式为“单次有效口令”，传入固定常量ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE
	 * 如果PIN模式为“多次有效口令”，传入固定常量ParamConstant.PIN_TYPE_WITHOUT_CACHE
	 * @param enterpriseCSRCallBack 回调
	 */
	private void genEnterpriseCsr(Enterprise enterprise, String pin,
			 final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		// Set before any early return so that later log entries carry this operation type.
		operationType = OperationConstant.GENERATE_ENTERPRISE_CSR;
		genCsrResult = new GenCSRResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			genCsrResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			genCsrResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			enterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
			// A network failure returns here without an operation log entry.
			return;
		}
		AppLog.error("----------证书类型isDouble------------->",
				new StringBuilder(String.valueOf(isDouble)).append("....").toString());
		AppLog.error("--------------申请企业csr------------>", "进入csr流程");
		Map<String, Object> params = new HashMap<>();
		params.put("ent", enterprise);
		// The validator receives the PIN under the key "user".
		params.put("user", pin);
		params.put("genEnterpriseCSRCallBack", enterpriseCSRCallBack);
		ResultVo result = ParamUtil.validateParams(params);
		asyName = AlgorithmConstants.getAsyNameBySignAlgName(asyAlgName);
		if (ResultCodeConstant.SAR_OK.getResultCode() != result.getResultCode()) {
			GenCSRResultVo failResult = new GenCSRResultVo();
			failResult.setResultCode(result.getResultCode());
			failResult.setResultDesc(result.getResultDesc());
			enterpriseCSRCallBack.genEnterpriseCSRCallBack(failResult);
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(result.getResultCode())).toString(), result.getResultDesc());
			return;
		}
		this.enterprise = enterprise;
		String subject = buildSubjectDn(null, enterprise);
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pin)) {
			generateCsr(subject, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, null, enterpriseCSRCallBack);
			return;
		}
		if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pin)) {
			generateCsr(subject, ParamConstant.PIN_TYPE_WITHOUT_CACHE, null, enterpriseCSRCallBack);
			return;
		}
		// An empty PIN returns the fresh result object with no code set.
		if (ParamUtil.isEmpty(pin)) {
			enterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
			return;
		}
		generateCsr(subject, pin, null, enterpriseCSRCallBack);
	}

	/**
	 * 申请企业证书
	 * @param enterprise 企业信息
	 * @param pinPolicy PIN策略
	 * @param certTemplateCode 证书模板
	 * @param enterpriseCallBack 回调
	 */
	private void applyEnterpriseCert(Enterprise enterprise, String pinPolicy,
									String certTemplateCode, ApplyEnterpriseCertCallBack enterpriseCallBack) {
		String certifyNo;
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
		} else {
			// A null or empty policy returns without calling the callback.
			if (!ParamUtil.isEmpty(pinPolicy)) {
				checkContainerAndApply(enterprise, null, pinPolicy, certTemplateCode, enterpriseCallBack, null);
			}
			return;
		}
		checkContainerAndApply(enterprise, null, certifyNo, certTemplateCode, enterpriseCallBack, null);
	}

	/**
	 * 生成个人证书CSR
	 * @param user 个人信息
	 * @param pinPolicy PIN策略
	 * @param userCSRCallBack 回调
	 */
	private void genUserCsr(User user, String pinPolicy, GenUserCSRCallBack userCSRCallBack) {
		operationType = OperationConstant.GENERATE_USER_CSR;
		genCsrResult = new GenCSRResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			genCsrResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			genCsrResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("user", user);
			params.put("pin", pinPolicy);
			params.put("genUserCSRCallBack", userCSRCallBack);
			
			ResultVo validateResult = ParamUtil.validateParams(params);
			AppLog.error("----生成CSR校验参数---->>", "结果码：" + validateResult.getResultCode());
			AppLog.error("----生成CSR校验参数---->>", "结果描述：" + validateResult.getResultDesc());
			if (ResultCodeConstant.SAR_OK.getResultCode() == validateResult.getResultCode()) {
				this.user = user;
				// A field-by-field copy of the validated user, kept separately from the user
				// reference.
				this.updateUser = new User();
				updateUser.setUserName((user).getUserName());
				updateUser.setCardNo((user).getCardNo());
				updateUser.setCardType((user).getCardType());
				updateUser.setAddress((user).getAddress());
				updateUser.setCity((user).getCity());
				updateUser.setCountry((user).getCountry());
				updateUser.setEmail((user).getEmail());
				updateUser.setGender((user).getGender());
				updateUser.setMobile((user).getMobile());
				updateUser.setZipcode((user).getZipcode());
				updateUser.setUnit((user).getUnit());
				updateUser.setOrg((user).getOrg());
				updateUser.setProvince((user).getProvince());
				String subject = buildSubjectDn(user, (Enterprise) null);
				if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinPolicy)
						|| ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinPolicy)) {
					generateCsr(subject, pinPolicy, userCSRCallBack, null);
					return;
				}
				if (!ParamUtil.isEmpty(pinPolicy)) {
					generateCsr(subject, pinPolicy, userCSRCallBack, null);
					return;
				}
			} else {
				genCsrResult.setResultCode(validateResult.getResultCode());
				genCsrResult.setResultDesc(validateResult.getResultDesc());
			}
		}
		// This point is reached on network failure, on validation failure, or when the policy is
		// empty. In the last case the result has no code set.
		userCSRCallBack.genUserCSRCallBack(genCsrResult);
	}

	/**
	 * 申请个人证书
	 * @param user 个人信息
	 * @param pinPolicy PIN策略
	 * @param certTemplateCode 证书模板
	 * @param userCallBack 回调
	 */  
	private void applyUserCert(User user, String pinPolicy,
			String certTemplateCode, ApplyUserCertCallBack userCallBack) {
		String certifyNo;
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
			checkContainerAndApply(null, user, certifyNo, certTemplateCode, null, userCallBack);
		} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
			checkContainerAndApply(null, user, certifyNo, certTemplateCode, null, userCallBack);
		} else if (!ParamUtil.isEmpty(pinPolicy)) {
			checkContainerAndApply(null, user, pinPolicy, certTemplateCode, null, userCallBack);
		}
	}

	/**
	 * Creates the container and records it locally before generating the key pair. On failure the
	 * enterprise callback is used if set, otherwise the user callback.
	 */
	private void createContainer(String certifyNo, String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
			final ApplyUserCertCallBack userCallBack) {
		Long containerType = 214L;
		AppLog.error("--------创建容器-------->", "容器句柄" + appHandle);
		AppLog.error("--------创建容器-------->", "容器名" + containerName);
		int createContainerResult = keyDevice.createContainer(appHandle, containerName, containerType);
		AppLog.error("---产生容器-->>", "容器：".concat(String.valueOf(createContainerResult)));
		if (createContainerResult != 0) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
			if (enterpriseCallBack == null) {
				userCallBack.applyUserCertCallBack(applyCertResult);
			} else {
				enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResult);
			}
			OperationLog.log(appName, containerName, userId, operationType, 2,
					new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode())).toString(),
					ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
		} else {
			ContainerInfo containerInfo = new ContainerInfo();
			containerInfo.setAppName(appName);
			containerInfo.setContainerName(containerName);
			containerInfo.setIsDouble(certMode);
			containerInfo.setAlgkeyLen(algkeyLen);
			// The container is saved with no certificate yet. A later checkContainerAndApply then
			// takes the isExist path instead of reporting SAR_CERT_EXIST.
			containerInfo.setIsCertExist(0);
			containerInfo.setIsCertImport(0);
			containerInfo.setCertApplyNo(certApplyNo);
			containerStore.saveContainerInfo(containerInfo);
			// Uses the pin field set during the PIN step, not a parameter of this method.
			generateKeyPairAndApply(pin, certifyNo, certTemplateCode, enterpriseCallBack, userCallBack);
		}
	}
}
