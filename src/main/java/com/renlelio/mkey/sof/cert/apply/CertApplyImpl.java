package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.service.api.CertApplyApi;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.core.service.api.CertificateService;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.Map;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import java.util.UUID;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.OperationConstant;
import java.util.HashMap;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import java.util.Arrays;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.SystemInfo;
import java.util.ArrayList;
import java.util.List;

// 证书申请及更新的实现
public class CertApplyImpl implements CertApplyApi {
	// 用户信息
	User user;
	// 企业信息
	Enterprise enterprise;
	// 设备ID
	String deviceId;
	// 应用ID
	String appId;
	// 应用名
	String appName;
	// 容器名
	String containerName;
	// 容器类型
	int containerType;
	// 用户id
	String userId;
	// 算法类型
	int asyAlg;
	// 公钥算法名称
	String asyAlgName;
	// 公钥算法标识
	String asyName;
	// 公钥算法长度
	int algkeyLen;
	// 公钥数据
	String publicKeyData = "";
	// 证书序列号
	long certNo = -1L;
	// 证书申请号
	String certApplyNo;
	// 证书类型
	int certType;
	// 是否双证书
	boolean isDouble;
	// 证书模式
	int certMode;
	// 证书数据
	byte[] certData = null;
	// 证书数据Base64
	byte[] certData2;
	// 证书请求数据
	String certRequestData;
	// The result code of the last failed request, as text, for the operation log.
	String containerName2;
	// 公钥数据块
	byte[] pubKeyBlob;
	// 申请证书Vo
	ApplyCertResultVo applyCertResult;
	/**
	 * Result object for the reissue flows. reapplyCheckContainer and reapplyAfterPin each create a
	 * fresh one; reapplyCert fills whichever instance the field holds when opening the container
	 * fails, so that path relies on one of those two having run first.
	 */
	ApplyCertResultVo reApplyCertResult;
	// 配置信息管理器
	CertificateService configManager;
	// 证书请求
	CertApi certRequester;
	// 白名单信息
	private WhiteListInfo whiteList;
	// 应用句柄
	Long appHandle;
	// 容器句柄
	Long containerHandle;
	// 其他
	byte[] signedData = null;
	// 是否本地校验
	boolean isLocalCheck = false;

	// 证书管理器
	CertCipher keyDevice;
	// 上下文
	Context context;
	// pin管理器
	private PinManager pinManager;
	// 私钥仓库
	AppInfoStore containerStore;
	// 证书解析
	CertParser certParser;

	// 操作动作
	int operationType;
	// 容器参数
	private Long containerParam;
	// 容器前缀
	private String containerPrefix;
	// 用户密码
	private String userPin;
	/**
	 * Static, so one dialog is shared by every instance: showProcessDialog opens it and the static
	 * dismissDialog or onApplyFinished closes it without needing the instance that opened it.
	 */
	private static RoundProcessDialog processDialog = new RoundProcessDialog();

	/**
	 * Field-by-field copy of the user made by genUserCsr after validation passes, so later changes
	 * to the caller's User object do not reach it.
	 */
	private User updateUser;
	/**
	 * Result object for the CSR flows. genUserCsr and genEnterpriseCsr create it; later steps such
	 * as createContainerAndCsr, generateKeyPair and the CSR-building generateCsr overload fill and
	 * deliver this same object, so those steps assume one of the entry methods already ran.
	 * genCsrAfterPin replaces it when the PIN check fails.
	 */
	GenCSRResultVo genCsrResult;
	/**
	 * PIN value carried between asynchronous steps: set from the PinResultVo in applyCertAfterPin,
	 * genCsrAfterPin and exportAndUpdateInfo, or from the caller in the WithPin info-update
	 * methods, and read later by createContainer, checkPinAndUpdate, delayCert2 and saveCert.
	 */
	String pin;
	
	// 构造方法
	public CertApplyImpl(Context context) {
		this.context = context;
		// The locator is initialised before any service is fetched, and every collaborator field
		// below comes from this one provider. init(Context) later replaces only the context and
		// the PIN manager.
		ServiceProvider provider = ServiceLocator.getInstance();
		provider.init();

		// 获取证书密钥管理器
		this.keyDevice = provider.getKeyDevice();
		// 获取密码管理器
		this.pinManager = provider.getPinManager();
		// 获取密钥仓库存取对象
		this.containerStore = provider.getContainerStore();
		// 获取证书解析对象
		this.certParser = provider.getCertParser();
		// 获取配置信息管理器
		this.configManager = provider.getConfigManager();
		// 获取证书请求对象
		this.certRequester = provider.getCertRequester();

		provider.getConfigManager();

	}

	// 按公钥算法导出公钥
	private int exportByAlgorithm(Long containerHandle, String exportType,
                                  byte[] publicKeyBlob, int publicKeyBlobLen, int modLen,
                                  byte[] modulus, int modulusLen,
                                  byte[] publicExponent, int publicExponentLen) {
		// Starts at 1, so when asyName is none of RSA, SM2 or THRESHOLD no device call is made and
		// 1 is returned. asyName must already hold the mapped algorithm name, not the raw
		// asyAlgName.
		int result=1;
		//如果是RSA算法
		if("RSA".equals(this.asyName)){
			// The RSA export fills the modulus and exponent buffers; the public-key blob buffer is
			// ignored on this path.
			result= this.keyDevice.exportRsaPublicKey(containerHandle, exportType, modLen, modulus, modulusLen,
					publicExponent, publicExponentLen);
		}else if("SM2".equals(this.asyName) || "THRESHOLD".equals(this.asyName)){
			// SM2 and the threshold algorithm both export into the single ECC public-key blob,
			// leaving the modulus and exponent buffers untouched.
			result=this.keyDevice.exportEccPublicKey(containerHandle, exportType, publicKeyBlob,publicKeyBlobLen);
		}
		return result;
	}

	// 先检测证书是否已申请
	private ResultVo checkCertExists(Map<String, Object> param) {
		//将公钥算法名称转成算法标识名
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		// 验证参数是否合规
		ResultVo result = ParamUtil.validateParams(param);
		// A failed validation is returned unchanged so the caller sees the validator's own code,
		// such as SAR_IN_DATA_ERR, and no store lookup happens.
		if (result.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			return result;
		}
		// 判断是否已经存在证书
		ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
		AppLog.error("----------containerInfo---------->","判断容器是否存在" + containerInfo);
		// A stored row turns the successful validation ResultVo into a certificate-state result:
		// flag 1 gives SAR_CERT_EXIST, any other value SAR_CERT_NOT_EXIST.
		if (containerInfo != null) {
			if (containerInfo.getIsCertExist() == 1) {
				result.setResultCode(ResultCodeConstant.SAR_CERT_EXIST
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST
						.getResultDesc());
			} else {
				result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultDesc());
			}
			return result;
		}

		// Null means no row exists for this container; reapplyCert reads null as the no-container
		// case and goes on to the device-upload or fresh-reissue path instead of returning a
		// result.
		return null;
	}

	/**
	 * 组装主题项
	 */
	String buildSubjectDn(User reqUser, Enterprise reqEnterprise) {
		// Builds the subject as semicolon-terminated name,value pairs. For a user named Li in
		// organisation Org1 with no country the result is
		// commonName,Li;organizationName,Org1;countryName,CN; . A non-null user wins over an
		// enterprise; with both null the result is an empty string.
		StringBuffer subjectDn = new StringBuffer();
		if (reqUser != null) {
			// commonName is always appended, even when the name is empty; each optional pair after
			// it is skipped when ParamUtil.isEmpty reports its value empty.
			subjectDn.append("commonName").append(",").append(reqUser.getUserName()).append(";");

			if (!ParamUtil.isEmpty(reqUser.getUnit())) {
				subjectDn.append("organizationalUnitName").append(",").append(reqUser.getUnit()).append(";");
			}
			if (!ParamUtil.isEmpty(reqUser.getOrg())) {
				subjectDn.append("organizationName").append(",").append(reqUser.getOrg()).append(";");
			}
			if (!ParamUtil.isEmpty(reqUser.getCity())) {
				subjectDn.append("localityName").append(",").append(reqUser.getCity()).append(";");
			}
			if (!ParamUtil.isEmpty(reqUser.getProvince())) {
				subjectDn.append("stateOrProvinceName").append(",").append(reqUser.getProvince()).append(";");
			}
			if (!ParamUtil.isEmpty(reqUser.getCountry())) {
				subjectDn.append("countryName").append(",").append(reqUser.getCountry()).append(";");
			} else {
				// A missing country defaults to CN, so a countryName pair is always the last one
				// written.
				subjectDn.append("countryName").append(",").append("CN").append(";");
			}

			AppLog.error("-------个人主题项-------->", subjectDn.toString());
		} else if (reqEnterprise != null) {
			// The enterprise subject carries only the enterprise name, locality, province and
			// country; there are no unit or organisation pairs in this branch.
			subjectDn.append("commonName").append(",").append(reqEnterprise.getEntName()).append(";");

			if (!ParamUtil.isEmpty(reqEnterprise.getCity())) {
				subjectDn.append("localityName").append(",").append(reqEnterprise.getCity()).append(";");
			}
			if (!ParamUtil.isEmpty(reqEnterprise.getProvince())) {
				subjectDn.append("stateOrProvinceName").append(",").append(reqEnterprise.getProvince()).append(";");
			}
			if (!ParamUtil.isEmpty(reqEnterprise.getCountry())) {
				subjectDn.append("countryName").append(",").append(reqEnterprise.getCountry()).append(";");
			} else {
				subjectDn.append("countryName").append(",").append("CN").append(";");
			}

			AppLog.error("-------企业主题项-------->", subjectDn.toString());
		}
		return subjectDn.toString();
	}

	/**
	 * 导出加密证书成功后返回证书结果
	 */
	private String exportEncCert(boolean isAppendCert) {
		// 分配证书空间大小
		byte[] cert = new byte[2048];
		// certLen is the length handed to the export and then decides how many bytes of the
		// 2048-byte buffer are Base64-encoded.
		Integer certLen = 351;
		AppLog.error("---------加密证书流程----------->","进入加密证书流程");

		// 判断容器是否已存储加密证书
		boolean result = containerStore.hasEncryptCert(appName, containerName);
		AppLog.error("---------加密证书流程----------->","加密证书流程" +  result);
		if (!result) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultDesc();
			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()+"",
					ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			return null;
		}
		// isAppendCert selects which certificate the device exports: exportSignCert passes true,
		// exportEncryptCert false.
		int resultCode = keyDevice.exportCertificate(containerHandle, isAppendCert, cert, certLen);
		AppLog.error("---------加密证书流程----------->","导出证书结果码---" + " >>" + resultCode);
		// Results go out through the static ProcessCode fields and the operation log, where 1
		// marks success and 2 failure; the returned string is the only other output.
		if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
			String base64Cert = Base64Util.encodeBase64(cert, certLen);
			AppLog.error("---------加密证书流程----------->","导出证书" + " >>" + base64Cert);
			String log = "";
			int loggedRet = 2;
			// A null encoding counts as SAR_UNKNOWN_ERR even though the device export itself
			// succeeded.
			if (base64Cert == null) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
				log = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode()+"";
				loggedRet = 2;
				OperationLog.record(appName, containerName, userId, operationType, loggedRet, log,
						ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
				return null;
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				log = ResultCodeConstant.SAR_OK.getResultCode()+"";
				loggedRet = 1;
				OperationLog.record(appName, containerName, userId, operationType, loggedRet, log,
						ResultCodeConstant.SAR_OK.getResultDesc());
			}

			return base64Cert;
		} else {
			// Any non-OK device code is reported as SAR_CERT_NOT_FOUNT; the device's own code is
			// not kept.
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()+"",
					ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc());
			return null;
		}
	}

    /**
     * Continuation after a device step. resultCode 0 sends a key request for the user or the
     * enterprise, the user callback being checked first, with a GenUserKeyCallback or
     * GenEnterpriseKeyCallback that carries the PIN, subject and public-key blob forward for the
     * next step.
     */
    void genKeyPairAndCsr(int resultCode, String pin, String pinKey, String tipMsg, String subjectDn,
                                  byte[] publicKeyBlob, Integer publicKeyBlobLen, GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        if (resultCode == 0) {
            if (userCallBack != null) {
                AppLog.error("---genKeyPair--->>", "user:" + user.toString());
                this.certRequester.requestUserKey(user, containerName, asyAlg, deviceId,
                        appName, appId, certApplyNo + "", certMode,
                        new GenUserKeyCallback(CertApplyImpl.this, pin, pinKey,
                                tipMsg, subjectDn, publicKeyBlob, publicKeyBlobLen,
                                userCallBack, enterpriseCallBack)
                );
            } else if (enterpriseCallBack != null) {
                this.certRequester.requestEnterpriseKey(enterprise, containerName, asyAlg,
                        deviceId, appName, appId, certApplyNo + "", certMode, new GenEnterpriseKeyCallback(CertApplyImpl.this, pin, pinKey,
                                tipMsg, subjectDn, publicKeyBlob, publicKeyBlobLen,
                                userCallBack, enterpriseCallBack)
                );
            }
        } else {
            // The failure path fills the shared genCsrResult, which a CSR entry method must have
            // created; unlike the success path, both callbacks are notified when both are
            // non-null.
            GenCSRResultVo resultVo = genCsrResult;
            resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
                    .getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
                    .getResultDesc());
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(resultVo);
            }
            if (enterpriseCallBack != null) {
                enterpriseCallBack.genEnterpriseCSRCallBack(resultVo);
            }
            OperationLog.record(appName, containerName,
                    userId, operationType, 2,
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc()
            );
        }
    }

    /**
     * Handles the device result of the update-certificate key step: a non-OK code ends the flow
     * with SAR_UNKNOWN_ERR on applyCertResult, created by updateCert3; otherwise the issuance
     * request is sent and CertRequestCallback continues with the certificate data, public-key blob
     * and PIN.
     */
    void onUpdateCertResult(int resultCode, String certData,
                                    String pin, byte[] asymPublicKeyBlob, int asymPublicKeyBlobLen, UpdateCertCallBack callback) {

        AppLog.error("---------resultCode---4----->", "resultCode：" + resultCode);
        // The key blob is turned into a String with the platform charset only for this log line;
        // the bytes passed on are unchanged.
        AppLog.error("---------resultCode---5----->", "rsaPublicKeyBlob：" + new String(asymPublicKeyBlob));
        AppLog.error("---------resultCode---6----->", "rsaPublicKeyBlobLen：" + asymPublicKeyBlobLen);

        int resultCode2 = SecureResultConstant.SAR_OK.getResultCode();
        if (resultCode != resultCode2) {
            applyCertResult.setResultCode(
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            applyCertResult
                    .setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultDesc());
            callback.updateCertCallBack(applyCertResult);
            OperationLog.record(appName, containerName,
                    userId, operationType, 2,
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc()
            );

            return;
        }
        AppLog.error("-----businessNo---->>", "businessNo:" + appId);
        // The request uses the certApplyNo and appId fields rather than parameters, so those must
        // match the container being updated.
        this.certRequester.requestCert(certApplyNo, appId,
                asyAlg, algkeyLen, new CertRequestCallback(this, certData, asymPublicKeyBlob, asymPublicKeyBlobLen, pin, callback));
    }


    // 按pin模式获取pin后继续更新证书流程
    private void verifyPinAndUpdate(final int resultCode2, final byte[] publicKey, final byte[] cert, final long keyHandle,
                                    final String pinMode, final int certExist, final UpdateCertCallBack callback) {
        // Three PIN modes: PIN_TYPE_WITHOUT_CACHE prompts through requestCachedPin,
        // PIN_TYPE_WITHOUT_NO_CACHE prompts through requestPin, and any other value is treated as
        // the PIN itself and checked at once below. The prompt callbacks receive all the arguments
        // continueUpdateCert needs.
        AppLog.error("------pin------>", "判断模式" + pinMode);
        if (pinMode.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {//缓存pin
            AppLog.error("------pin------>", "进入缓存pin模式");
            this.pinManager.requestCachedPin(new CachedPinUpdateCallback(this, callback, resultCode2, publicKey, cert,
                    keyHandle, certExist));
            return;
        }
        if (pinMode.equals(ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE)) {//不缓存
            this.pinManager.requestPin(new UncachedPinUpdateCallback(this, callback, resultCode2, publicKey, cert,
                    keyHandle, certExist));
            return;
        }
        // The synchronous branch passes pinMode to getPin as the PIN with 0 as the second
        // argument; a failure reaches the caller with the PIN manager's own code and description.
        PinResultVo rv = this.pinManager.getPin(pinMode, 0);
        int resultCode = rv.getResultCode();
        String pin = rv.getSetPin();
        if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
            applyCertResult.setResultCode(resultCode);
            applyCertResult.setResultDesc(rv.getResultDesc());
            callback.updateCertCallBack(applyCertResult);
            OperationLog.record(appName, containerName,
                    userId, operationType, 2,
                    resultCode + "", rv.getResultDesc()
            );
            return;
        }
        // res is null here; continueUpdateCert forwards it as the PIN type to updateCert or
        // applyUserCertWithKey.
        continueUpdateCert(resultCode2, publicKey, cert, keyHandle, pin, null, certExist, callback);
    }

    void continueUpdateCert(final int resultCode, final byte[] publicKey, final byte[] cert, final long keyHandle, final String pin,
                                    final String res, final int certExist, final UpdateCertCallBack callback) {

        // certExist carries the container's change flag from updateCert3: SUCESS means nothing is
        // pending and the update starts at once; any other value (UPDATE_CERT) first fetches the
        // certificate from the server and UpdateAfterApplyCallback resumes the update.
        if (certExist == ParamConstant.SUCESS) {//证书已经申请过了，更新证书

            updateCert(pin, res, callback);
        } else {//证书未申请过，再申请证书
            applyUserCertWithKey(pin, res, new UpdateAfterApplyCallback(this, pin, res, callback));
        }
    }


    // 处理申请证书的结果
    void onApplyCertResult(int resultCode, String pin, String pinKey, byte[] cert, Integer sig, String certData,
                                   ApplyEnterpriseCertCallBack callback, ApplyUserCertCallBack certBack) {
        // Any non-OK device code becomes SAR_CERT_APPLY_FAILED in a new result object. certBack
        // being null is what marks the enterprise flow, so the enterprise callback must be
        // non-null then.
        if (resultCode != SecureResultConstant.SAR_OK.getResultCode()) {
            ApplyCertResultVo result = new ApplyCertResultVo();
            result.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultDesc());
            if (certBack == null) {
                callback.applyEnterpriseCertCallBack(result);
            } else {
                certBack.applyUserCertCallBack(result);
            }
            OperationLog.record(appName, containerName,
                    userId, operationType, 2,
                    ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc()
            );

            return;
        }

        //最后请求签发证书
        this.certRequester.requestCert(certApplyNo, appId, asyAlg, algkeyLen,
                new CertApplyNetCallback(this, certBack, callback, pin, cert, sig, certData, pinKey));

    }

	/**
	 * Used by checkContainerAndApply when the app is not yet uploaded but the device is: the
	 * server's user record is queried first and UserCertApplyStepCallback resumes with the
	 * subjects, app info and both callbacks.
	 */
	void applyCertForBoth(AppInfo appInfo, Enterprise enterprise, User user, String userName,
	                              String businessNo, final ApplyEnterpriseCertCallBack enterpriseCallback,
	                              final ApplyUserCertCallBack userCallback) {
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new UserCertApplyStepCallback(this, enterprise, user, appInfo, userName, businessNo, enterpriseCallback, userCallback));
	}

	/**
	 * Used by dispatchApplyCert on the threshold apply path when the app is not yet uploaded; it
	 * queries the server's user record and ApplyNetCallbackUserFirst resumes. dispatchApplyCert
	 * passes its pin and pinType in the email and name positions.
	 */
	void applyCertWithCallbacks(AppInfo appInfo, String email, String name, ApplyEnterpriseCertCallBack enterpriseCallback,
										ApplyUserCertCallBack userCallback) {
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new ApplyNetCallbackUserFirst(this, appInfo, email, name, userCallback, enterpriseCallback));
	}
	/**
	 * Shared PIN step for the apply flows. A null appInfo is read from the store by appName. The
	 * branching on isPinSet and pinType below is the same one reapplyWithPin,
	 * applyCertWithPinInput and generateCsrWithPin use.
	 */
	private void checkPinForCert(AppInfo appInfo, String pinType, String containerName,
			CheckPinResultCallBack callback) {
		AppInfo info = appInfo == null ? containerStore.getAppInfo(appName) : appInfo;
		// isPinSet 0 means no PIN has been set yet: the two mode constants lead to
		// verifyPin(null), which prompts, while any other pinType is taken as the new PIN and
		// verified locally through verifyDefaultPin.
		if (info.getIsPinSet() == 0) {
			if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
				verifyPin(null, new PinResultForwarder(this, callback));
			} else {
				verifyPin(pinType, new PinResultForwarder(this, callback));
			}
		} else {
			// With a PIN already set, the mode constants choose the non-caching or caching input
			// prompt; any other pinType is the PIN and is checked synchronously, its result going
			// straight to the callback with the current context.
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

	/**
	 * Used by the CSR flow when the app is not uploaded: the server's user record is queried and
	 * CreateContainerCallback resumes. The String-based generateCsr passes its subject and PIN
	 * mode in the email and containerName positions.
	 */
	void generateCsr(AppInfo appInfo, String email, String containerName, final GenUserCSRCallBack userCallback,
							 final GenEnterpriseCSRCallBack enterpriseCallback) {
		
		AppLog.e("-------businessUserName-------->", "businessUserName" + userId);
		AppLog.e("-------busiNo-------->", "busiNo" + appId);
		AppLog.e("-------mkeyNo-------->", "mkeyNo" + deviceId);
		AppLog.e("-------appName-------->", "appName" + appName);
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new CreateContainerCallback(this, appInfo, email, containerName, userCallback, enterpriseCallback));
	}

	/**
	 * Reissue counterpart of checkPinForCert with the same branching. Only the synchronous branch
	 * calls reapplyAfterPin directly; the prompt and local-check branches hand the same pin,
	 * pinType, flag and busiNo to their callback objects.
	 */
	void reapplyWithPin(AppInfo appInfo, final String pin, final String pinType, final boolean isUser,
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
				// pinType is the PIN here; checkPin's result, success or failure, goes to
				// reapplyAfterPin, which handles a failed code itself.
				vo = pinManager.checkPin(pinType, 0);
				AppLog.e("--------进入补办流程2------->", "Pin码校验成功");
				reapplyAfterPin(pin, pinType, isUser, vo, busiNo, userCallback, enterpriseCallback);
			}
		}
	}

	/**
	 * Queries the server's user record before ReapplyWithPinCallback resumes the reissue;
	 * reapplyCert reaches it when the app is not uploaded but the device is.
	 */
	void reapplyCertRequest(AppInfo appInfo, String pin, boolean isUser, User user, Enterprise enterprise, String email,
			String busiNo, final ReApplyUserCertCallBack userCallback, final ReApplyEnterpriseCertCallBack enterpriseCallback) {
		AppLog.e("-------businessUserName-------->", "businessUserName" + userId);
		AppLog.e("-------busiNo-------->", "busiNo" + appId);
		AppLog.e("-------mkeyNo-------->", "mkeyNo" + deviceId);
		AppLog.e("-------appName-------->", "appName" + appName);
		certRequester.queryUserInfo(userId, appId, deviceId, appName,
				new ReapplyWithPinCallback(this, appInfo, pin, email, isUser, busiNo, userCallback, enterpriseCallback));
	}

	/**
	 * Apply-flow PIN step with the checkPinForCert branching; isExists tells the continuation
	 * whether the container row already exists, and the synchronous branch goes straight to
	 * applyCertAfterPin.
	 */
	void applyCertWithPinInput(AppInfo appInfo, boolean isExists, String pinType, String cn,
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
	 * Variant that routes through checkPinForCert instead of branching itself;
	 * PinCheckApplyCallback receives the PIN result together with isExists and cn.
	 */
	void applyCertWithPinAndCallbacks(AppInfo appInfo, boolean isExists, String pinType, String cn, final ApplyUserCertCallBack userCallback,
			final ApplyEnterpriseCertCallBack enterpriseCallback) {
		checkPinForCert(appInfo, pinType, null, new PinCheckApplyCallback(this, enterpriseCallback, userCallback, pinType, isExists, cn));
	}

	/**
	 * CSR-flow PIN step with the checkPinForCert branching; pinValue carries the subject DN from
	 * generateCsr and the synchronous branch goes to genCsrAfterPin.
	 */
	void generateCsrWithPin(AppInfo appInfo, boolean isExists, String pinValue, String pinType,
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
	 * Common body of every apply entry point. The entry methods set certType, operationType and
	 * the subject fields first; here the container name is recomputed, network and parameters are
	 * checked, and the flow is routed by algorithm and subject type.
	 */
	private void applyCertCore(Enterprise enterprise, User user, String pinValue, String pinType,
			final ApplyEnterpriseCertCallBack enterpriseCallback, final ApplyUserCertCallBack userCallback) {
		// A fresh result object for this apply; later steps such as dispatchApplyCert,
		// generateKeyPairAndApply, createContainer and applyCertAfterPin fill this same instance.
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
		// With no network the flow ends before any validation. Only an enterprise-only or
		// user-only request gets the timeout callback; any other pairing returns without one.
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

		// asyName drives every algorithm branch below and in later steps, so it is refreshed from
		// asyAlgName on each apply.
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);

		boolean resultType;
		// 参数校验
		if (enterprise != null && user == null) {
			resultType = checkEnterpriseParams(enterprise, certType, pinValue, enterpriseCallback);
		} else if (enterprise == null && user != null) {
			AppLog.e("---------->", "进入校验参数流程");
			resultType = checkUserParams(user, certType, pinValue, userCallback);
		} else {
			// When both subjects are set, or neither, the request is validated as a user with no
			// PIN and no callback.
			resultType = checkUserParams(user, certType, null, null);
		}

		// The check methods have already delivered the failure to the callback, so returning is
		// enough.
		if (!resultType) {
			return;
		}

		// Routing: RSA goes to applyEnterpriseCert2 or applyUserCert2, SM2 to applyEnterpriseCert
		// or applyUserCert, THRESHOLD to the WithPin variants, which also set asyAlg to 3. Any
		// other asyName, or a mixed subject pairing, ends here without a callback.
		if (enterprise != null && user == null) {// 企业证书
			if ("RSA".equals(asyName)) {
				// applyEnterpriseCert2 takes pinValue in its pinType position and pinType in its
				// pin position; applyEnterpriseCert takes them as pinPolicy and certTemplateCode.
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
	 * Asks the server for an application number; ApplyCertNetCallback carries every request detail
	 * so the apply can continue once the number arrives. Of the instance fields only algkeyLen is
	 * read here.
	 */
	final void sendApplyRequest(Enterprise enterprise, User user, String password, String email, String csr,
			String hashValue, int certType, int certLevel, String cn, String algorithm, final String userName, String pinValue,
			final int operationType, String appName, final ApplyEnterpriseCertCallBack enterpriseCallback,
			final ApplyUserCertCallBack userCallback) {
		certRequester.requestApplyNo(userName, pinValue, certType, algkeyLen,
				new ApplyCertNetCallback(this, userCallback, enterpriseCallback, algorithm, hashValue, user, enterprise, csr,
						password, certType, certLevel, cn, userName, pinValue, operationType, appName, email));

	}

	private void applyEnterpriseCertWithPin(Enterprise enterprise, String pinValue, String pinType,
			ApplyEnterpriseCertCallBack enterpriseCallback) {
		// 3 is the threshold code, matching the RSA 1 and SM2 2 mapping used in reapplyCert,
		// updateCertInfo and delayCert.
		asyAlg = 3;
		// Both mode constants and any non-empty PIN reach dispatchApplyCert unchanged; an empty
		// PIN ends the flow with no callback.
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
	 * Continuation after the server returns issued certificates. Single-certificate mode imports
	 * at once using the server's key-protection details; double mode re-wraps the encryption key
	 * on the device and uploads it before EncKeyNetCallback takes over.
	 */
	void handleCertResult(NetResultVo netResultVo, String code, String hashValue, String ret2,
			ApplyUserCertCallBack userCallback) {
		String signCert = netResultVo.getSignCert();
		String encCert = netResultVo.getEncCert();
		if (!ParamUtil.isEmpty(netResultVo.getCertNo())) {
			// certNo keeps its previous value when the server sends none; a non-numeric value
			// makes Long.parseLong throw.
			certNo = Long.parseLong(netResultVo.getCertNo());
		}
		EncKeyInfo encKeyInfo = new EncKeyInfo();
		encKeyInfo.setPfxCertPin(netResultVo.getPfxCertPin());
		String encKey = netResultVo.getEncKey();
		AppLog.e("获取的加密密钥对", "密钥对为：******");
		if (!isDouble) {
			encKeyInfo.setEncKeyType(netResultVo.getProtectedType());
			encKeyInfo.setSymAlg(netResultVo.getSymAlg());
			encKeyInfo.setEncKey(encKey);
			AppLog.e("------->>", "内不保存：开始");
			// code and hashValue take importEncCertChain's pin and pinType positions.
			importEncCertChain(code, hashValue, signCert, encCert, encKeyInfo,
					new ApplicationNoCallback(this, encCert, signCert, userCallback));
			return ;
		}

		// In double mode the key info is fixed to ENC_P7 with SM4_ECB, whatever protection type
		// and algorithm the server reported.
		encKeyInfo.setEncKeyType("ENC_P7");
		encKeyInfo.setSymAlg("SM4_ECB");
		byte[] exportBytes = new byte[32];
		byte[] encKeyData = new byte[150];
		Integer encKeyLen = 150;
		byte[] base64_encKey = null;
		try {
			// A decode failure ends the flow with SAR_UNKNOWN_ERR; the exception is only printed.
			base64_encKey = Base64Util.decodeBase64(encKey);
		} catch (Exception e) {
			e.printStackTrace();
			ApplyCertResultVo decodeFailResult = new ApplyCertResultVo();
			decodeFailResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			decodeFailResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			userCallback.applyUserCertCallBack(decodeFailResult);
			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			return ;
		}
		// threFlag tells the device export whether the container holds a threshold key: 1 for
		// THRESHOLD, 0 otherwise.
		int threFlag = "THRESHOLD".equals(asyName) ? 1 : 0;
		// The device writes into exportBytes (32 bytes) and encKeyData (150 bytes); encKeyLen is
		// the length handed over with the second buffer and later bounds its Base64 encoding.
		int ret3 = keyDevice.sm1ExportKey(containerHandle, code, threFlag, base64_encKey, base64_encKey.length,
				exportBytes, encKeyData, encKeyLen);
		AppLog.e("调用核心库SM1ExportKey方法", "结果为：" + ret3);
		// A failed export adds a note to the log description but gives the caller the same
		// SAR_UNKNOWN_ERR.
		if (ret3 != SecureResultConstant.SAR_OK.getResultCode()) {

			ApplyCertResultVo applyCertResult = new ApplyCertResultVo();
			applyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			userCallback.applyUserCertCallBack(applyCertResult);

			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc() + "(导出sm1数字信封失败)");
			return ;
		}
		String tempEncKey = Base64Util.encodeBase64(exportBytes);
		String tempEncCert = Base64Util.encodeBase64(encKeyData, encKeyLen);
		// 门限算法需对导出结果再处理一次，返回 null 时结束流程
		if ("THRESHOLD".equals(asyName)) {
			// decryptGatedKey has already sent the failure to the callback and logged it when it
			// returns null.
			tempEncCert = decryptGatedKey(tempEncCert, code, userCallback);
			if (tempEncCert == null) {
				return ;
			}
		}

		// Uploads the re-wrapped key; EncKeyNetCallback gets the key info, code, hashValue and
		// both certificates for the import step that follows.
		certRequester.uploadEncKey(tempEncCert, "2", ret2, tempEncKey,
				new EncKeyNetCallback(this, encKeyInfo, code, hashValue, signCert, encCert, userCallback));

	}

	/**
	 * User counterpart of applyEnterpriseCertWithPin: threshold apply, with an empty PIN ending
	 * the flow without a callback.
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




    /**
     * Fetches the issued certificate for the current container using the application number stored
     * with the app; CertFetchCallback receives the fresh result object and the user callback.
     */
    private void applyUserCert(ApplyUserCertCallBack userCallBack) {

        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        //获取应用编号
        String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
        AppLog.e("---申请个人证书--->>>", "应用编号" + applicationNo);

        certRequester.fetchCert(appId, applicationNo,containerName,new CertFetchCallback(this, userCert, userCallBack));

    }

    /**
     * Continuation after a successful PIN step for the threshold apply. A UUID without hyphens, 32
     * hex characters, serves as this request's id. The enterprise callback takes precedence and is
     * wrapped before applyCert sends the request; with both callbacks null nothing is sent.
     */
    void applyCertWithPin(String pinType, PinResultVo rv, String signStr, ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        // 产生本次申请唯一的ID
        String now = UUID.randomUUID().toString().replace("-", "");
        String setPin = rv.getSetPin();

        AppLog.e("---申请证书--->>>", "---SM2门限--获取PIN-->>******");
        // 进行公钥申请请求
        AppLog.e("---申请证书===========>>>", "组织申请部分公钥请求");
        if (enterpriseCallBack != null) {
            // applyCert receives pinType, the PIN digest, the request id and signStr in its
            // registerNo, enterPinType, userPin and certApplyNo positions.
            applyCert(pinType, setPin, now, signStr, new SetPinEnterpriseCallback(this, pinType, enterpriseCallBack),userCallBack, null);
        } else {
            if (userCallBack != null) {
                applyCert(pinType, setPin, now, signStr, enterpriseCallBack, new ApplyCertCacheCallback(this, pinType, userCallBack), null);
            }
        }

    }

    /**
     * 验证pin
     *
     * @param pin
     */
    private void verifyPin(String pin, SetPinResultCallBack setPinResultCallBack) {
        // An empty pin means the user must type one, so the PIN manager prompts and
        // SetPinResultHandler forwards the outcome to setPinResultCallBack.
        if (ParamUtil.isEmpty(pin)) {
            pinManager.requestPin(new SetPinResultHandler(this, setPinResultCallBack));
        } else {
            // 对PIN加密hash
            String setPin = MKeyManager.hashData(pin, null);
            //验证PIN
            int resultCode = verifyDefaultPin(setPin);
            // The PinResultVo carries the device code and the digest, not the plain PIN, so
            // continuations work with the digest.
            PinResultVo pinResultVo = new PinResultVo();
            pinResultVo.setResultCode(resultCode);
            pinResultVo.setSetPin(setPin);
            if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
                // isLocalCheck marks that the PIN was just set locally; saveImportedCert, and
                // generateCsr in PIN_TYPE_WITHOUT_CACHE mode, then skip caching the PIN once and
                // clear the flag.
                isLocalCheck = true;
            }
            // On this branch the callback is invoked synchronously whether or not the check
            // passed.
            setPinResultCallBack.setPinResultCallBack(context, pinResultVo);

        }

    }

    /**
     * 申请证书：检查容器后分流
     *
     * @param pin
     * @param pinType
     * @param enterpriseCallBack
     * @param userCallBack
     */
    private void dispatchApplyCert(String pin, String pinType, ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        // Threshold apply routing. Without a container row the upload flags decide: device not
        // uploaded means uploading it first and letting ApplyNetCallback resume; app not uploaded
        // but device uploaded means querying the user record; app uploaded means the PIN step with
        // isExists false.
        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        if (cInfo == null) {
            AppInfo appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                //判断是否上传软密码设备
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    AppLog.e("*************申请门限证书********", "********上传软密码设备******");
                    certRequester.uploadDevice(appId, deviceId, appName, new ApplyNetCallback(this, appInfo, pin, pinType,
                            enterpriseCallBack, userCallBack));
                    return;
                }
                applyCertWithCallbacks(appInfo, pin, pinType,
                        enterpriseCallBack, userCallBack);
            } else {
                applyCertWithPinAndCallbacks(appInfo, false, pin, pinType,
                        userCallBack, enterpriseCallBack);
            }
        } else {
            // A row whose certificate flag is 1 ends the apply with SAR_CERT_EXIST on
            // applyCertResult, which applyCertCore created.
            if (cInfo.getIsCertExist() == 1) {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
                if (enterpriseCallBack != null) {
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResult);
                } else if (userCallBack != null) {
                    userCallBack.applyUserCertCallBack(applyCertResult);
                }

                OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getResultCode() + "", ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());

                return;
            }
            // A row without a certificate goes to the PIN step with isExists true and null app
            // info, so checkPinForCert reloads it from the store.
            applyCertWithPinAndCallbacks(null, true, pin, pinType,
                    userCallBack, enterpriseCallBack);
        }
    }

    /**
     * 组织个人
     *
     * @param pin
     * @param pinType
     * @param userCallBack
     */
    void applyUserCertWithKey(String pin, String pinType, ApplyUserCertCallBack userCallBack) {

        // Fetches the certificate issued for the current container from the server, using the
        // stored application number. Several flows use it as a catch-up step before continuing:
        // continueUpdateCert, reapplyCheckContainer, checkPinAndUpdate, applyCertAfterPin and
        // delayCert2, each passing its own continuation callback and its own value in pinType.
        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        //获取应用编号
        String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
        AppLog.e("---申请个人证书--->>>", "应用编号" + applicationNo);

        // pin and pinType are handed to CertSignCallback with the fresh result object and the
        // continuation callback.
        certRequester.fetchCert(appId, applicationNo,containerName,
                new CertSignCallback(this, userCert, userCallBack, pin, pinType));


    }

    /**
     * 生成CSR
     *
     * @param pin
     * @param pinType
     * @param userCallBack
     * @param enterpriseCallBack
     */
    void generateCsr(String pin, String pinType, GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        // CSR routing, parallel to dispatchApplyCert. Callers pass the subject DN built by
        // buildSubjectDn as pin and the PIN mode or PIN as pinType.
        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        AppLog.e("----appName---->", appName + "...0");
        // A row with an empty stored container name counts as no container here, unlike
        // dispatchApplyCert.
        if (cInfo == null || ParamUtil.isEmpty(cInfo.getContainerName())) {//容器不存在
            AppLog.e("----appName---->", appName + "...1");
            AppInfo appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                //判断是否上传软密码设备
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    AppLog.e("*************生成CSR********", "********上传软密码设备******");
                    certRequester.uploadDevice(appId, deviceId, appName, new GenCsrNetCallback(this, appInfo, pin, pinType, userCallBack, enterpriseCallBack));
                    return;
                }

                // Calls the AppInfo overload, which queries the user record before the CSR
                // continues.
                generateCsr(appInfo, pin, pinType, userCallBack, enterpriseCallBack);
            } else {
                generateCsrWithPin(appInfo, false, pin, pinType, userCallBack, enterpriseCallBack);
            }
        } else {//容器已经存在
            generateCsrWithPin(null, true, pin, pinType, userCallBack, enterpriseCallBack);
        }
    }

    /**
     * @param pin
     * @param pinType
     * @param caCallBack
     */
    void updateCert(String pin, String pinType, UpdateCertCallBack caCallBack) {

        // asyName must already be set; updateCert3 sets it from asyAlgName before the update flow
        // reaches this step.
        AppLog.e("---------asyName---1----->", "算法标识" + asyName);
        AppLog.e("---------containerHandle---2----->", "容器句柄：" + containerHandle);
        AppLog.e("---------pin---3----->", "pin：******");
        //若为门限
        if (asyName.equals("THRESHOLD")) {
            // Threshold keys are renewed through the server: a new 32-character session id goes
            // out with applyCert and ReApplyCertSuccessCallback resumes the update.
            asyAlg = 3;
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            applyCert(pinType, pin, sessionId, "", null, null, new ReApplyCertSuccessCallback(this, caCallBack, pin, pinType));
        } else {
            //软密码
            KeyPairGenTask task = new KeyPairGenTask(this, "UPDATE_CERT", asyName, pin, pinType, "", "");
            // RSA and SM2 keys are generated by KeyPairGenTask in UPDATE_CERT mode; the update
            // callback is attached before execute so the task can report to it.
            task.setUpdateCallBack(caCallBack);
            task.execute();
        }

    }

    /**
     * Continuation after the reissue PIN step. On the path from reapplyCert the parameters arrive
     * positionally from reapplyWithPin: containerName holds the caller's pin, isDouble the
     * isChecked flag (true only when a container row exists without a certificate) and signStr the
     * reason string.
     */
    void reapplyAfterPin(String containerName, String pinType, Boolean isDouble, PinResultVo rv, String signStr, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {

        if (rv.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
            // PIN验证错误，直接返回
            reApplyCertResult = new ApplyCertResultVo();
            reApplyCertResult.setResultCode(rv.getResultCode());
            reApplyCertResult.setResultDesc(rv.getResultDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(reApplyCertResult);
            } else if (entCallBack != null) {
                entCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
            }
            // Logged against this.containerName because the parameter of that name shadows the
            // field.
            OperationLog.saveLog(appName, this.containerName, userId, operationType, 2, rv.getResultCode() + "", rv.getResultDesc());
            return;
        }
        String setPin = rv.getSetPin();

        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            // In the two prompt modes a progress dialog is shown and the callback is wrapped; the
            // static dismissDialog can close the dialog later.
            showProcessDialog(context);
            if (userCallBack != null) {
                // reapplyCheckContainer reads the flag as isContainerExists and the PIN digest as
                // userPin.
                reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, new ReApplyUserPinCallback(this, userCallBack), entCallBack);
            } else if (entCallBack != null) {
                reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, userCallBack, new ReApplyEnterprisePinCallback(this, entCallBack));
            }
        } else {
            // 进行重申请公钥的请求
            reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, userCallBack, entCallBack);
        }
    }

    /**
     * 打开容器，生成密钥对并且申请证书
     *
     * @param pin
     * @param pinType
     * @param now
     * @param entCallBack
     * @param userCallBack
     */
    void generateKeyPairAndApply(String pin, String pinType, String now, ApplyEnterpriseCertCallBack entCallBack, ApplyUserCertCallBack userCallBack) {
        //获取容器句柄
        Long tmpHandle = 215l;
        // Opens the container that createContainer has just created; a failure ends the apply with
        // SAR_CERT_APPLY_FAILED, the user callback being used when the enterprise one is null.
        int createRet = keyDevice.openContainer(appHandle, containerName, tmpHandle);
        if (createRet != 0) {
            //容器创建失败
            applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            if (entCallBack == null) {
                userCallBack.applyUserCertCallBack(applyCertResult);
            } else {
                entCallBack.applyEnterpriseCertCallBack(applyCertResult);
            }
            OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            return;
        }
        // containerHandle is shared with the later device calls of this flow, such as the CSR,
        // import and export steps.
        containerHandle = tmpHandle;
        AppLog.e("-------------------------------->", "进入生成密钥对流程");
        //异步生成密钥对
        KeyPairGenTask task = new KeyPairGenTask(this, "APPLY_CERT", this.asyName, pin,
                pinType, "", now);
        // Apply-mode key generation: both callbacks are attached before execute so the task can
        // report to whichever one is set.
        task.setApplyCallBacks(entCallBack, userCallBack);
        task.execute();
    }

    /**
     * 创建容器、保存到数据库后生成密钥对
     *
     * @param pin
     * @param pinType
     * @param signStr
     * @param userCallBack
     * @param enterpriseCallBack
     */
    private void createContainerAndCsr(String pin, String pinType, String signStr,
                                       GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {

        // The current containerHandle field is the handle argument and this.containerName the
        // name.
        int createRet = keyDevice.createContainer(appHandle, containerName, containerHandle);
        if (createRet == 0) {
            //入库
            ContainerInfo cInfo = new ContainerInfo();
            cInfo.setAppName(appName);
            cInfo.setContainerName(containerName);
            cInfo.setIsDouble(isDouble ? 1 : 0);
            cInfo.setIsCertExist(0);
            cInfo.setCertApplyNo(certApplyNo);
            // The row is saved with isCertExist 0 before the key pair exists, so a later
            // generateCsr or dispatchApplyCert finds it and takes the container-exists branch.
            containerStore.saveContainerInfo(cInfo);
            generateKeyPair(pin, pinType, signStr, userCallBack, enterpriseCallBack);
        } else {
            //容器创建失败
            genCsrResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            // Failure reuses genCsrResult; the user callback is preferred, so the enterprise
            // callback must be non-null when the user one is null.
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(genCsrResult);
            } else {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
    }

    /**
     * 导入证书
     *
     * @param pin
     * @param pinType
     * @param signCert
     * @param encCert
     * @param encKeyInfo
     * @param userCallBack
     */
    void importEncCertChain(String pin, String pinType, String signCert, String encCert,
                                    EncKeyInfo encKeyInfo, ApplyUserCertCallBack userCallBack) {
        // The key type decides how the encryption key pair is imported in double mode: ENC_P7
        // through the enveloped import, ENC_GM through the plain import.
        String encKey = encKeyInfo.getEncKey();
        String encKeyType = encKeyInfo.getEncKeyType();
        encKeyInfo.getPfxCertPin();
        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        AppLog.e("----------------pin-------------------->", "---------<<******");
        AppLog.e("----------------pinType-------------------->", "---------<<" + pinType);
        AppLog.e("----------------signCert-------------------->", "---------<<" + signCert);
        AppLog.e("----------------encCert-------------------->", "---------<<" + encCert);
        AppLog.e("----------------encKey-------------------->", "---------<<" + encKey);
        AppLog.e("----------------encKeyType-------------------->", "---------<<" + encKeyType);
        // 解析证书
        try {
            AppLog.e("************sm2门限算法申请证书************", "*********************************");
            AppLog.e("************sm2门限算法返回签名证书************>", "---------<<" + signCert);
            // Parsing the certificates only feeds these log lines, but any decode or parse
            // exception aborts the save with SAR_UNKNOWN_ERR, so it also acts as a format check
            // before anything is written to the device.
            AppLog.e("************sm2门限算法返回签名公钥************>", "---------<<" + certParser.parseCert(Base64Util.decodeBase64(signCert)).getPublicKey());
            AppLog.e("************sm2门限算法返回加密证书************>", "---------<<" + encCert);
            if (encCert != null) {
                AppLog.e("************sm2门限算法返回加密公钥************>", "---------<<" + certParser.parseCert(Base64Util.decodeBase64(encCert)).getPublicKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            userCallBack.applyUserCertCallBack(userCert);
            return;
        }
        AppLog.e("----------------isDouble-------------------->", "---------<<" + isDouble);
        AppLog.e("----------------alg-------------------->", "---------<<" + asyName);
        int symAlg = 0;

        AppLog.e("----------------symAlg-----1--------------->", "---------<<" + encKeyInfo.getSymAlg());
        // symAlg stays 0 when no symmetric algorithm name was given.
        if (!ParamUtil.isEmpty(encKeyInfo.getSymAlg())) {
            symAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(encKeyInfo.getSymAlg());
            AppLog.e("----------------symAlg-----2--------------->", "---------<<" + symAlg);

        }
        if (!isDouble) {
            //单证书直接保存
            AppLog.e("-------->>", "导入单证书");
            byte[] signCertByte = null;
            try {
                signCertByte = Base64Util.decodeBase64(signCert);
            } catch (Exception e) {
                AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
                return;
            }
            // "signleCert" and "doubleCert" must match the literals importCert compares against;
            // any other key makes it return false.
            saveImportedCert(pin, pinType, "signleCert", signCertByte, null, userCallBack);
        } else {
            AppLog.e("-------->>", "导入双证书");

            byte[] encPairByte = null;
            byte[] encCertByte = null;
            byte[] signCertByte = null;
            try {
                encPairByte = Base64Util.decodeBase64(encKey);
                encCertByte = Base64Util.decodeBase64(encCert);
                signCertByte = Base64Util.decodeBase64(signCert);
            } catch (Exception e) {
                AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
                return;
            }
            // 首先保存加密密钥对
            int result = -1;
            // result starts at -1, so an unknown key type, or ENC_GM with an RSA key, falls
            // through to the failure branch without a device call.
            if ("ENC_P7".equals(encKeyType)) {
                //P7保存
                try {
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName)
                            + "---对称算法" + symAlg + "---PIN:******--containerHandle:" + containerHandle);
                    // The encryption certificate bytes and the encrypted key pair go to the device
                    // together with the symmetric algorithm code.
                    result = keyDevice.importEnvelopedKeyPair(containerHandle, pin, encCertByte, encCertByte.length,
                            encPairByte, encPairByte.length, symAlg);
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + result);

                } catch (Exception e) {
                    userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    userCallBack.applyUserCertCallBack(userCert);
                    return;

                }
            } else if ("ENC_GM".equals(encKeyType)) {
                //GM保存
                if (!asyName.equals("RSA")) {
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄+PIN：" + containerHandle + "---******");
                    result = keyDevice.importEncKeyPair(containerHandle, pin, encPairByte, encPairByte.length);
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + result);

                }

            }
            // The certificates are imported only after the encryption key pair was stored;
            // otherwise the save-failed status is logged and the user callback receives
            // SAR_UNKNOWN_ERR.
            if (result == 0) {
                saveImportedCert(pin, pinType, "doubleCert", signCertByte, encCertByte, userCallBack);
                AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + result);

            } else {
                setSaveFailedResult();
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
            }
        }
    }

    /*摘要算法标识*/
    /*应用句柄*/
    /*容器句柄*/


    /*-------------reapply-------------*/

    /*补办证书用到字段*/




    /*
    * 申请证书：向服务端发起请求，结果在回调中处理
    * */
    private void applyCert(final String registerNo, final String enterPinType,
                           final String userPin, final String certApplyNo,
                           final ApplyEnterpriseCertCallBack enterpriseCertCallBack,
                           final ApplyUserCertCallBack userCertCallBack,
                           final UpdateCertCallBack updateCertCallBack) {
        // Sends the certificate-info request for the current container; ApplyCertCallback carries
        // all three callback kinds, and each caller here sets just one of them.
        certRequester.requestCertInfo(containerName, appName, deviceId, enterPinType, userPin,
                new ApplyCertCallback(this, enterpriseCertCallBack, userCertCallBack,
                        updateCertCallBack, userPin, enterPinType, registerNo, certApplyNo)
        );
    }

    /*******************
     *补办证书重新申请
     ******************/
    void reapplyCert(final String type, final String certApplyNo, final String pin
            , String asyAlgName, final ReApplyUserCertCallBack reApplyUserCertCallBack,
                             final ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        AppLog.error("进入补办流程", "容器已经存在");
        final Long phContainer = 0x00D7L;//215
        // Opens the container named by the containerName field; on failure the reissue ends with
        // SAR_CERT_REAPPLY_FAILED, the user callback taking precedence.
        int result = keyDevice.openContainer(appHandle, containerName, phContainer);
        if (result != 0) {
            reApplyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            if (reApplyUserCertCallBack != null) {
                reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
            } else if (reApplyEnterpriseCertCallBack != null) {
                reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
            }
            OperationLog.record(appName, containerName, userId, operationType, 2,
                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            return;
        }
        // Later device steps of this reissue use this handle.
        containerHandle = phContainer;
        // Maps asyName to the numeric code sent to the server: RSA 1, SM2 2, THRESHOLD 3; any
        // other name leaves asyAlg unchanged. The key request uses the certApplyNo field, while
        // the certApplyNo parameter is only forwarded to ReApplyKeyCallback.
        if ("RSA".equals(asyName)) {
            asyAlg = 1;
        } else if ("SM2".equals(asyName)) {
            asyAlg = 2;
        } else if ("THRESHOLD".equals(asyName)) {
            asyAlg = 3;
        }
        /*获取新容器名称成功,创建新的密钥*/
        certRequester.requestKey(this.certApplyNo, appId, asyAlg, algkeyLen,
                new ReApplyKeyCallback(this, pin, phContainer, reApplyUserCertCallBack,
                        reApplyEnterpriseCertCallBack, type, certApplyNo, asyAlgName));

    }

    /*
    * 生成CSR(PKCS#10)
    * @param      appName       应用名称
    * @param      containerName 容器名称
    * @param      pinType       PIN类型
    * @param      userPin       用户PIN
    * @param      keyBlob       公钥结构
    * @param      keyLength     公钥结构长度
    */
    void generateCsr(final String appName, final String containerName, final String pinType,
                             final String userPin, final byte[] keyBlob,
                             final Integer keyLength, GenUserCSRCallBack userCallBack,
                             GenEnterpriseCSRCallBack enterpriseCallBack) {
        // alg selects the threshold override below; algCode is the numeric algorithm identifier
        // passed to the CSR builder.
        String alg = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        int algCode = AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName);
        if ("THRESHOLD".equals(alg)) {
            // Threshold containers use this fixed identifier instead of the one mapped from
            // asyAlgName.
            algCode = 0x00020100;
        }
        // Builds the PKCS#10 request from the open container handle and the public-key blob; an
        // empty result is taken as failure.
        String csr = certParser.genCsr(containerHandle, containerName, 2, keyBlob, keyLength, appName, algCode, 0x00000000);
        // On failure both callbacks are notified when both are set, and the log uses the fields
        // rather than the parameters of the same names.
        if (ParamUtil.isEmpty(csr)) {
            genCsrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            /*如果生成CSR失败，则调用对应的方法*/
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(genCsrResult);
            }
            if (enterpriseCallBack != null) {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            OperationLog.record(this.appName, this.containerName, userId, operationType, 2,
                    ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        } else {
            /*若生成CSR成功, 获取数据库中该应用的applicationNo ,创建返回实体类*/
            String applicationNo = containerStore.getAppInfo(this.appName).getApplicationNo();
            AppLog.error("------获取数据库中的应用编号---->>", "应用编号".concat(String.valueOf(applicationNo)));
            genCsrResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            genCsrResult.setCsr(csr);
            genCsrResult.setApplicationNo(applicationNo);
            if ("THRESHOLD".equals(alg)) {
                // After a successful threshold CSR the container row is updated with the PIN
                // value.
                containerStore.updateContainer(this.appName, this.containerName, -1L, -1, userPin);
            }
            if (userCallBack != null) {
                AppLog.error("---------->", "生成用户csr回调");
                AppLog.error("---genKeyPair--->>", "user:" + user.toString());
                userCallBack.genUserCSRCallBack(genCsrResult);
            }
            if (enterpriseCallBack != null) {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            //非首次，同时需要缓存，则更新PIN缓存时间
            if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
                // The PIN is cached only in PIN_TYPE_WITHOUT_CACHE mode and only when it was not
                // just set by verifyPin; in that first-time case the flag is cleared instead, so
                // the next CSR caches normally.
                if (!isLocalCheck) {
                    containerStore.cachePin(this.appName, containerName);
                } else {
                    //若是首次，将首次标识设置为未首次
                    isLocalCheck = false;
                }
            }
            OperationLog.record(this.appName, this.containerName, userId, operationType, 1,
                    ResultCodeConstant.SAR_OK.getResultCode() + "", "成功");
        }
    }


    /*发送补办请求*/
    void requestEnterpriseReapply(final String info, final String keyvalue,
                                          final String certApplyNo, final String containerName,
                                          final byte[] keyValue, final Integer keyLen, String asyAlgName,
                                          final ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        // Sends the enterprise reissue request with both the containerName parameter and the
        // field, the certApplyNo field and the enterprise subject;
        // ReApplyEnterpriseCertNetCallback receives the key value, its length and the parameters
        // to finish.
        certRequester.reApplyCert(info, containerName, this.certApplyNo, appId, enterprise, deviceId,
                appName, this.containerName, asyAlgName, new ReApplyEnterpriseCertNetCallback(this,
                        keyValue, keyLen, containerName, certApplyNo, keyvalue, reApplyEnterpriseCertCallBack));
    }

    /*发送补办请求*/

    void requestUserReapply(final String info, final String keyvalue,
                                    final String certApplyNo, final String containerName,
                                    final byte[] keyValue, final Integer keyLen, String asyAlgName,
                                    final ReApplyUserCertCallBack reApplyUserCertCallBack) {
        // User counterpart of requestEnterpriseReapply, sending the user subject instead.
        certRequester.reApplyCert(info, containerName, this.certApplyNo, appId, user, deviceId,
                appName, this.containerName, asyAlgName, new ReApplyUserCertNetCallback(this,
                        keyValue, keyLen, containerName, certApplyNo, keyvalue,
                        reApplyUserCertCallBack));
    }


    /*保存证书*/
    void saveImportedCert(final String pin, final String userPinType, final String cert,
                                  final byte[] samCert, byte[] clientCert,
                                  final ApplyUserCertCallBack applyUserCertCallBack) {
        AppLog.error("--------保存证书----->>", "标识".concat(String.valueOf(cert)));
        // importCert writes to the device and store and returns only success or failure; its
        // detailed status is left in ProcessCode.
        boolean flag = importCert(cert, samCert, clientCert);
        AppLog.error("--导入证书-->>", "结果：".concat(String.valueOf(flag)));
        AppLog.error("--导入证书-->>", "结果：".concat(String.valueOf(userPinType)));
        //非首次，同时需要缓存，则更新PIN缓存时间
        if (!isLocalCheck) {
            // The PIN is cached only when isLocalCheck is false, the import succeeded, the mode is
            // PIN_TYPE_WITHOUT_CACHE and a PIN was supplied; when isLocalCheck is true the flag is
            // just cleared.
            if (flag && ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(userPinType)) {
                if (!ParamUtil.isEmpty(pin)) {
                    AppLog.error("----------保存证书流程--------->>", "进入缓存pin流程");
                    containerStore.cachePin(appName, pin);
                }
            }
        } else {
            AppLog.error("----------保存证书流程--------->>", "首次设置PIN，不缓存");
            //若是首次，将首次标识设置为未首次
            isLocalCheck = false;
        }
        ApplyCertResultVo certResult;
        if (flag) {
            // The success log uses the network success code constant rather than a device code.
            OperationLog.record(appName, containerName, userId, operationType, 1,
                    NetResultConstant.NET_SUCCESS.getResultCode(), "成功");
            Base64Util.encodeBase64(samCert);
            AppLog.error("-----加密证书值---->>", "加密证书".concat(String.valueOf(clientCert)));
            AppLog.error("-----加密证书值---->>", "加密证书".concat(String.valueOf(
                    (clientCert != null && clientCert.length > 0) ? Base64Util.encodeBase64(clientCert) : null)));
            certResult = new ApplyCertResultVo();
            certResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            certResult = new ApplyCertResultVo();
            certResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
        // The callback receives a fresh result object on both paths; applyCertResult is not
        // touched here.
        applyUserCertCallBack.applyUserCertCallBack(certResult);
    }

    /*
    * 补办前校验容器是否存在
    * isContainerExists : 标识容器是否存在
    *
    * */
    private void reapplyCheckContainer(String type, String certApplyNo, boolean isContainerExists,
                                       String userPin, String asyAlgName,
                                       ReApplyUserCertCallBack reApplyUserCertCallBack,
                                       ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {

        // Each reissue container check starts with a fresh result, which the failures below and
        // reapplyCert fill.
        reApplyCertResult = new ApplyCertResultVo();
        AppLog.error("----isContainerExists------>>", "结果：".concat(String.valueOf(isContainerExists)));
        /*判断容器是否存在*/
        if (!isContainerExists) {
            /*若不存在，创建容器*/
            String info = this.certApplyNo + containerPrefix + this.asyAlgName;
            // The new name is hashed from the certApplyNo field, containerPrefix and the
            // asyAlgName field, the same inputs applyCertCore uses, and held in a local that
            // shadows the field.
            final String containerName = ApplyUserCertTask.hashData(info, containerParam);
            int hContainer = keyDevice.createContainer(appHandle, containerName, containerHandle);
            // Any non-zero device code fails the reissue with SAR_UNKNOWN_ERR.
            if (hContainer != 0x00000000) {
                reApplyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                if (reApplyUserCertCallBack != null) {
                    reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
                } else if (reApplyEnterpriseCertCallBack != null) {
                    reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
                }
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                return;
            } else { /*创建容器成功*/
                AppLog.error("进入补办流程", "容器创建成功");
                final ContainerInfo newContainerInfo = new ContainerInfo();
                newContainerInfo.setAppName(appName);
                newContainerInfo.setContainerName(containerName);
                newContainerInfo.setAlgkeyLen(algkeyLen);
                newContainerInfo.setIsDouble(isDouble ? 1 : 0);
                newContainerInfo.setIsCertExist(0);
                newContainerInfo.setCertApplyNo(this.certApplyNo);
                // addContainer returning -1 is treated as a failed insert.
                int flag = containerStore.addContainer(newContainerInfo);
                if (flag == -1) {
                    reApplyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    if (reApplyUserCertCallBack != null) {
                        reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
                    } else if (reApplyEnterpriseCertCallBack != null) {
                        reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
                    }
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    return;
                }
                // reapplyCert continues with the type, certApplyNo, PIN and algorithm name
                // forwarded from this method's parameters.
                reapplyCert(type, certApplyNo, userPin,
                        asyAlgName, reApplyUserCertCallBack, reApplyEnterpriseCertCallBack);
            }

        } else {
            // With the container present, the issued certificate is fetched first;
            // ReApplyContainerCallback resumes the reissue with the same arguments.
            applyUserCertWithKey(userPin, certApplyNo, new ReApplyContainerCallback(this,
                    type, certApplyNo, userPin, asyAlgName,
                    reApplyUserCertCallBack, reApplyEnterpriseCertCallBack));
        }
    }

    /*
    * 证书续期
    *  @param      dn                  证书dn
    *  @param      newPin              新设置的PIN码
    *  @param      pubKeyBlob          公钥结构体
    *  @param      pubKeyBlobLen       公钥结构体长度
    *  @param      updateCertCallBack  回调
    * */
    void extendCert(String dn, String newPin, byte[] pubKeyBlob, int pubKeyBlobLen, final UpdateCertCallBack updateCertCallBack) {
        AppLog.error("-------publicKey-------->", publicKeyData + "...");
        // Renewal request built from certNo, publicKeyData (which starts as an empty string),
        // certType and the certApplyNo field; UpdateCertKeyCallback continues with the blob, dn
        // and new PIN.
        certRequester.renewCert(certNo, publicKeyData, certType, certApplyNo, appId, "extend", deviceId, appName,
                new UpdateCertKeyCallback(this, pubKeyBlob, pubKeyBlobLen, dn,
                        newPin, updateCertCallBack));
    }



    /*
    *证书更新，查询证书信息的Reaplyno
    *
    * */
    void queryReapply(boolean isUpdateUserInfo, String newPin, int methodType,
                              String dn, ReApplyUserCertCallBack reApplyUserCertCallBack) {
        // Requests the certificate information for the current container; ReApplyCertKeyCallback
        // resumes with the dn, the new PIN, the info-update flag and the method type.
        certRequester.requestCertInfo(containerName, appName, deviceId, newPin, dn,
                new ReApplyCertKeyCallback(this, reApplyUserCertCallBack, dn,
                        newPin, isUpdateUserInfo, methodType)
        );
    }

    /*
     *证书更新，导出证书获取公钥，再按PIN类型处理
     *
     * */
    private void exportAndUpdateInfo(boolean isUpdateUserInfo, String certApplyNo, long reapplytime,
                                     int methodType, UpdateUserInfoCallBack updateUserInfoCallBack,
                                     UpdateEntInfoCallBack updateEntInfoCallBack) {
        // updateCertInfo passes the PIN mode or PIN in certApplyNo, the stored certificate number
        // in reapplytime and the container's change flag in methodType.
        byte[] serialByte = new byte[2000];
        Integer certLengths = 0xDD;
        // Exports the signature certificate of the current container into the 2000-byte buffer;
        // only the first certLengths bytes are copied out for parsing.
        int flag = keyDevice.exportCertificate(containerHandle, true, serialByte, certLengths);
        // The device code is logged in hexadecimal.
        AppLog.error("----更新证书用户信息--->>>", "---导出证书结果码--->>>" + Integer.toString(flag, 0x10) + "--证书长度-->>" + certLengths);
        if (flag == 0) {
            byte[] certBytes = new byte[certLengths];
            System.arraycopy(serialByte, 0, certBytes, 0, certLengths);
            CertInfo certInfo = certParser.parseCert(certBytes);

            if (certInfo != null) {
                String publicKey = certInfo.getPublicKey();
                // certApplyNo is checked as a PIN mode here: the two constants prompt through the
                // PIN manager, and any other value is the PIN and is checked at once.
                if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(certApplyNo)) {
                    pinManager.requestPinInput(new CheckPinCallback(this, updateEntInfoCallBack, isUpdateUserInfo, certApplyNo,
                            reapplytime, publicKey, methodType, updateUserInfoCallBack));
                } else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(certApplyNo)) {
                    pinManager.requestCachedPin(new UpdateCertPinCallback2(this, updateEntInfoCallBack, isUpdateUserInfo, certApplyNo,
                            reapplytime, publicKey, methodType, updateUserInfoCallBack));
                } else {
                    PinResultVo pinResult = pinManager.checkPin(certApplyNo, 0);
                    // The checked PIN goes into the pin field before branching, so
                    // checkPinAndUpdate and its callbacks can use it.
                    pin = pinResult.getSetPin();
                    int returnCode = pinResult.getResultCode();
                    if (returnCode == ResultCodeConstant.SAR_OK.getResultCode()) {
                        checkPinAndUpdate(isUpdateUserInfo, certApplyNo, reapplytime, publicKey, methodType, updateUserInfoCallBack, updateEntInfoCallBack);
                    } else {
                        // applyCertResult must already exist; the info-update entry methods
                        // prepare it.
                        applyCertResult.setResultCode(returnCode);
                        applyCertResult.setResultDesc(pinResult.getResultDesc());
                        if (isUpdateUserInfo) {
                            updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                        } else {
                            updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                        }
                        OperationLog.record(appName, containerName, userId, operationType, 2,
                                returnCode + "", pinResult.getResultDesc());
                    }
                }
            } else {
                // An unparsable certificate fails like a failed export, with the user or
                // enterprise info-update failure code, logged in hexadecimal.
                if (isUpdateUserInfo) {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                    updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 0x10),
                            ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                } else {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                    updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 0x10),
                            ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                }

            }
        } else {
            if (isUpdateUserInfo) {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 0x10),
                        ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            } else {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 0x10),
                        ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
            }
        }

    }

    /*校验PIN码*/
    void checkPinAndUpdate(boolean isUpdateUserInfo, String certApplyNo, long reapplytime, String publicKey, int methodType,
                                   UpdateUserInfoCallBack updateUserInfoCallBack, UpdateEntInfoCallBack updateEntInfoCallBack) {
        // methodType is the container's change flag: SUCESS means nothing is pending, so the key
        // request goes out at once; otherwise the certificate is fetched first with the PIN from
        // the pin field and CertApplyResultHandler resumes.
        if (methodType == ParamConstant.SUCESS) {
            updateCertInfo(isUpdateUserInfo, certApplyNo, reapplytime, publicKey, updateUserInfoCallBack, updateEntInfoCallBack);
        } else {

            applyUserCertWithKey(pin, certApplyNo, new CertApplyResultHandler(this, isUpdateUserInfo, certApplyNo,
                    reapplytime, publicKey, updateUserInfoCallBack, updateEntInfoCallBack));
        }
    }

    /**
     * Maps asyAlgName to asyAlg (RSA 1, SM2 2, THRESHOLD 3) and requests a key with the
     * certApplyNo field; the certApplyNo parameter, which carries the PIN mode or PIN, only
     * travels on to UpdateCertInfoNetCallback with the public key.
     */
    void updateCertInfo(boolean isUpdateUserInfo, String certApplyNo, long reapplytime, String publicKey, UpdateUserInfoCallBack updateUserInfoCallBack, UpdateEntInfoCallBack updateEntInfoCallBack) {
        asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        if ("RSA".equals(asyName)) {
            asyAlg = 1;
        } else if ("SM2".equals(asyName)) {
            asyAlg = 2;
        } else if ("THRESHOLD".equals(asyName)
                ) {
            asyAlg = 3;
        }
        certRequester.requestKey(this.certApplyNo, appId, asyAlg, algkeyLen,
                new UpdateCertInfoNetCallback(this, isUpdateUserInfo, publicKey,
                        updateUserInfoCallBack, updateEntInfoCallBack, reapplytime, certApplyNo));
    }




	/**
	 * Continuation of the apply PIN step. certifyNo holds the PIN mode or PIN chosen by the
	 * caller, and isExist whether the container row already exists.
	 */
	void applyCertAfterPin(boolean isExist, String certifyNo, final PinResultVo pinResult,
								   final String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
								   final ApplyUserCertCallBack userCallBack) {
		// A failed PIN ends the apply with the PIN manager's code; the user callback is used when
		// the enterprise callback is null.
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
		// The PIN digest goes into the pin field, which createContainer reads when it starts key
		// generation.
		pin = pinResult.getSetPin();
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(certifyNo)
				|| ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(certifyNo)) {
			// Prompt modes show the progress dialog and wrap the callbacks; the direct-PIN branch
			// below does neither.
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
					// createContainer takes the enterprise callback in its third position and the
					// user callback in its fourth; only the one that is set gets wrapped.
					createContainer(certifyNo, certTemplateCode, enterpriseCallBack, new UserCertDoneCallback(this, userCallBack));
				} else {
					createContainer(certifyNo, certTemplateCode, new EnterpriseCertDoneCallback(this, enterpriseCallBack), userCallBack);
				}
			}
		} else {
			if (isExist) {
				applyUserCertWithKey(pin, certifyNo, new CertNotExistRetryHandler(this, certTemplateCode, enterpriseCallBack, userCallBack));
			} else {
				// In the direct-PIN branch createContainer receives the PIN digest as certifyNo,
				// where the prompt branch passes the mode constant.
				createContainer(pin, certTemplateCode, enterpriseCallBack, userCallBack);
			}
		}
	}

	/**
	 * Continuation of the CSR PIN step. subject is the DN from buildSubjectDn, and optFlagExists
	 * says whether the container row exists.
	 */
	void genCsrAfterPin(boolean optFlagExists, String subject, final String pinType,
								final PinResultVo pinResult, final GenUserCSRCallBack userCSRCallBack,
								final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			// A failed PIN replaces genCsrResult with a new object carrying the PIN manager's
			// code.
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
					// generateKeyPair receives the subject in its appName position, the PIN digest
					// in its containerName position and the PIN mode in its subject position; for
					// the device and store it uses the fields instead.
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
			// The direct-PIN branch passes null in the PIN-mode position.
			generateKeyPair(subject, pinRefId, null, userCSRCallBack, enterpriseCSRCallBack);
		} else {
			createContainerAndCsr(subject, pinRefId, null, userCSRCallBack, enterpriseCSRCallBack);
		}
	}

	// 导入签名证书；双证书时再导入加密证书
	private boolean importCert(String certCode, byte[] certData, byte[] certData2) {
		// Single mode imports only the signature certificate and, on success, marks the
		// certificate present through both updateCertStatus overloads.
		if (certCode.equals("signleCert")) {
			int importResult = keyDevice.importCertData(containerHandle, true, certData, certData.length);
			AppLog.error("-----导入单证书结果------>>", "结果码" + importResult);
			if (importResult == 0) {
				containerStore.updateCertStatus(appName, containerName, 1);
				containerStore.updateCertStatus(appName, containerName, 0L, 1, "");
				return true;
			}
			setSaveFailedResult();
			return false;
		}
		// Double mode imports the signature certificate and then, only if that worked, the
		// encryption certificate; success updates the status through the three-argument overload
		// only.
		if (certCode.equals("doubleCert")) {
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
		// An unknown key returns false without touching ProcessCode or the log.
		return false;
	}

	// 以默认PIN码摘要与传入的PIN码调用安全设备，成功后记录应用PIN码状态
	int verifyDefaultPin(String userPin) {
		// The device call gets the digest of the default PIN constant in the first PIN position
		// and the caller's digest in the second.
		String pinDigest = MKeyManager.hashData(ParamConstant.MKeyDefultPin, null);
		String pinRetryTimes = ConstantPartOfConfig.pin_retry_times;
		// The retry limit comes from a config string, so a non-numeric value makes Integer.valueOf
		// throw.
		int saveHard = keyDevice.verifyPin(appHandle, pinDigest, userPin, Integer.valueOf(pinRetryTimes));
		if (saveHard == SecureResultConstant.SAR_OK.getResultCode()) {
			// The store records the PIN as set only after the device accepts it.
			containerStore.markPinVerified(appName, 1);
		}
		return saveHard;
	}

	/**
	 * Threshold step that decrypts the re-wrapped key on a worker thread and returns it as Base64,
	 * or null after it has already sent SAR_UNKNOWN_ERR to the callback and logged it.
	 */
	private String decryptGatedKey(String signPrivKey, String certTemplateCode, ApplyUserCertCallBack applyUserCertCallBack) {
		// The output buffer has the length of the Base64 input text, and that length is what is
		// handed to the task and later bounds the encoding.
		byte[] signPrivKeyBase64 = new byte[signPrivKey.length()];
		Integer signPrivKeyBase64Len = signPrivKeyBase64.length;
		try {
			// The decoded bytes are stored in the certData2 field rather than a local.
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
		// The one-element arrays are handed to DecryptTask so that values stored in them are
		// visible here after join; the code starts at 1 and the status at decry.
		String[] decryptTaskStatus = new String[] { "decry" };
		Thread decryptThread = new Thread(new DecryptTask(this, certTemplateCode,
				signPrivKeyBase64, signPrivKeyBase64Len, decryptResult, decryptTaskStatus));
		AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>启动");
		decryptThread.start();
		try {
			AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>等待");
			// join blocks the calling thread until decryption ends; an interrupt is only printed
			// and the results are checked anyway.
			decryptThread.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>结束");
		// A non-OK code fails with SAR_UNKNOWN_ERR both when the status is decrySuccess and when
		// it is not; the two branches differ only in the note appended to the log description. Any
		// status paired with an OK code returns the buffer.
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
		return Base64Util.encodeBase64(signPrivKeyBase64, signPrivKeyBase64Len.intValue());
	}

	/**
	 * Apply routing for RSA and SM2, parallel to dispatchApplyCert but with both subjects passed
	 * in; only the enterprise-only or user-only pairing triggers a step.
	 */
	private void checkContainerAndApply(final Enterprise enterprise, final User user, final String pinMode,
			String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
			final ApplyUserCertCallBack userCallBack) {
		AppLog.error("---pin1-->>", "pin模式：".concat(String.valueOf(pinMode)));
		ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
		if (containerInfo != null) {
			int isCertExist = containerInfo.getIsCertExist();
			AppLog.error("证书生成标识", "证书生成标识".concat(String.valueOf(isCertExist)));
			// A row without a certificate goes to the PIN step with isExists true; a row with one
			// ends with SAR_CERT_EXIST.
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
			// Without a row the app and device upload flags decide the next step, as in
			// dispatchApplyCert, except that the device upload goes through uploadKeyDevice and
			// EnterpriseCertApplyStepCallback.
			AppInfo appInfo = containerStore.getAppInfo(appName);
			if (appInfo.getAppIsUpload() == 0) {
				// 设备尚未上传时先上传设备，再继续申请
				if (containerStore.getDeviceInfo().getIsUpload() == 0) {
					AppLog.error("*************申请证书********", "********上传软密码设备******");
					certRequester.uploadKeyDevice(appId, deviceId, appName,
							new EnterpriseCertApplyStepCallback(this, appInfo, enterprise, user, pinMode, certTemplateCode,
									enterpriseCallBack, userCallBack));
				} else {
					// applyCertForBoth receives pinMode and certTemplateCode in its userName and
					// businessNo positions.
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
	void genEnterpriseCsr(Enterprise enterprise, String pin,
			 final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		// operationType is set before any check, so the validation-failure log below carries it.
		operationType = OperationConstant.GENERATE_ENTERPRISE_CSR;
		// A fresh CSR result on each call; later steps fill this same object.
		genCsrResult = new GenCSRResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			genCsrResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			genCsrResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			enterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
			return;
		}
		AppLog.error("----------证书类型isDouble------------->",
				new StringBuilder(String.valueOf(isDouble)).append("....").toString());
		AppLog.error("--------------申请企业csr------------>", "进入csr流程");
		// The map keys are what ParamUtil.validateParams inspects; the PIN is placed under the
		// user key.
		Map<String, Object> params = new HashMap<>();
		params.put("ent", enterprise);
		params.put("user", pin);
		params.put("genEnterpriseCSRCallBack", enterpriseCSRCallBack);
		ResultVo result = ParamUtil.validateParams(params);
		// This flow maps the algorithm through getAsyNameBySignAlgName, a different lookup from
		// the one the other flows use.
		asyName = AlgorithmConstants.getAsyNameBySignAlgName(asyAlgName);
		if (ResultCodeConstant.SAR_OK.getResultCode() != result.getResultCode()) {
			// A validation failure is reported in a separate new object, leaving genCsrResult
			// untouched.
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
		// Both mode constants and any non-empty value reach generateCsr with the subject first; an
		// empty PIN hands genCsrResult to the callback before any result code has been set on it.
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pin)) {
			generateCsr(subject, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, null, enterpriseCSRCallBack);
			return;
		}
		if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pin)) {
			generateCsr(subject, ParamConstant.PIN_TYPE_WITHOUT_CACHE, null, enterpriseCSRCallBack);
			return;
		}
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
		// Each mode branch maps the constant to itself, so in effect any non-empty pinPolicy
		// reaches checkContainerAndApply unchanged and an empty one ends the flow without a
		// callback.
		String certifyNo;
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		} else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinPolicy)) {
			certifyNo = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
		} else {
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
	void genUserCsr(User user, String pinPolicy, GenUserCSRCallBack userCSRCallBack) {
		// Every path that does not start a CSR falls through to the single callback at the end
		// with whatever genCsrResult holds: the timeout code, the validation code, or no code when
		// pinPolicy is empty after validation.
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
				// updateUser is rebuilt on every valid call.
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
				// The cast picks the null-enterprise argument, so the user subject is built.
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
		// As in applyEnterpriseCert, every non-empty pinPolicy reaches checkContainerAndApply
		// unchanged and an empty one does nothing.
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

	private void createContainer(String certifyNo, String certTemplateCode, final ApplyEnterpriseCertCallBack enterpriseCallBack,
			final ApplyUserCertCallBack userCallBack) {
		// A local Long is passed as the handle argument; the containerType field is not involved.
		Long containerType = 214L;
		AppLog.error("--------创建容器-------->", "容器句柄" + appHandle);
		AppLog.error("--------创建容器-------->", "容器名" + containerName);
		int createContainerResult = keyDevice.createContainer(appHandle, containerName, containerType);
		AppLog.error("---产生容器-->>", "容器：".concat(String.valueOf(createContainerResult)));
		// Non-zero means the container could not be created and the apply ends with
		// SAR_CERT_APPLY_FAILED.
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
			// isDouble is stored from certMode, so this row holds 2 for double and 1 for single
			// certificates, whereas createContainerAndCsr and reapplyCheckContainer store 1 and 0.
			containerInfo.setIsDouble(certMode);
			containerInfo.setAlgkeyLen(algkeyLen);
			containerInfo.setIsCertExist(0);
			containerInfo.setIsCertImport(0);
			containerInfo.setCertApplyNo(certApplyNo);
			containerStore.saveContainerInfo(containerInfo);
			// Key generation starts with the pin field, certifyNo as the PIN mode, and
			// certTemplateCode in the position generateKeyPairAndApply calls now.
			generateKeyPairAndApply(pin, certifyNo, certTemplateCode, enterpriseCallBack, userCallBack);
		}
	}


    private static RoundProcessDialog DIALOG = new RoundProcessDialog();//圆形进度条对话框

    /**
     * 生成密钥对私有方法
     *
     * @param appName                   应用名称
     * @param containerName             容器名称
     * @param subject                   subject
     * @param genUserCsrCallBack        生成用户csr回调
     * @param genEnterpriseCSRCallBack  生成企业csr回调
     */
    private void generateKeyPair(String appName, String containerName, String subject,
                                 GenUserCSRCallBack genUserCsrCallBack,
                                 GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
        AppLog.e("-------进入方法------->", "进入生成公私钥方法");
        AppLog.e("---------algorithm----------->",""+asyAlgName);
        String alg= AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        AppLog.e("---------alg----------->",alg+".....");
        // This local value is what openContainer receives and what is stored in containerHandle on
        // success.
        Long hContainer = 300L;
        AppLog.e("---------alg----------->",appHandle+"....."+this.containerName+"...."+hContainer);
        // The device call and the failure log use this.appName and this.containerName; the appName
        // and containerName parameters are only passed on to the key tasks.
        int resultCode = keyDevice.openContainer(appHandle, this.containerName, hContainer);
        AppLog.e("------------->",resultCode+"....");
        AppLog.e("------------->",hContainer+"....");

        //当返回失败时
        if (resultCode !=  SecureResultConstant.SAR_OK.getResultCode()) {
            genCsrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            if (genUserCsrCallBack != null) {
                // 返回生成CSR结果
                genUserCsrCallBack.genUserCSRCallBack(genCsrResult);
            } else {
                genEnterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }

            OperationLog.record(this.appName,this.containerName,userId,operationType,
                    2,String.valueOf(ResultCodeConstant
                            .SAR_CSR_GEN_FAILED.getResultCode()),ResultCodeConstant.SAR_CSR_GEN_FAILED
                    .getResultDesc());

            return;
        }
        containerHandle = hContainer;
        // Threshold keys are produced with the server: asyAlg becomes 3, a 32-character id without
        // hyphens tags the request, and ThresholdKeyGenTask receives the handle, names, subject
        // and id for the next step.
        if("THRESHOLD".equals(alg)) {//门限
        	AppLog.e("-----生成CSR-生成公钥----->","3");
        	asyAlg=3;
        	String uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-","");
        	certRequester.requestThresholdKeyPair(this.containerName,this.appName,deviceId, containerName,uuid,
        			new ThresholdKeyGenTask(CertApplyImpl.this,hContainer, containerName, appName,subject,
        					uuid, genUserCsrCallBack, genEnterpriseCSRCallBack));
        	return;
        }
        
        // 调用密钥对产生任务进行密钥对的产生
        KeyPairGenTask keyPairGenTask = new KeyPairGenTask(CertApplyImpl.this,
                "GEN_CSR",alg, containerName, subject, appName,"");
        // Other algorithms generate locally in GEN_CSR mode; the CSR callbacks are attached before
        // execute.
        keyPairGenTask.setCsrCallBacks(genEnterpriseCSRCallBack, genUserCsrCallBack);
        keyPairGenTask.execute();
    }

    /**
     * 调用接口导出 数据
     *
     * @param isSignCert 是否签名证书
     */
    private byte[] exportContainerData(boolean isSignCert) {
    	 // Returns the whole 2000-byte buffer, not just the exported length, or null when the
    	 // device call fails.
    	 byte[] retData = new byte[2000];
         Integer retDataLen = 201;
         AppLog.e("--containerHandle-->>", "容器句柄："+ containerHandle);
         int resultCode = keyDevice.exportCertificate(containerHandle, isSignCert, retData, retDataLen);
         if (resultCode !=  SecureResultConstant.SAR_OK.getResultCode()) {
             return null;
         }
         return retData;
    }

    /**
     * 证书延期
     *
     * @param certType     证书类型
     * @param pwd          密码
     * @param delayCertCallBack 证书延期回调
     */
    void delayCert3(int certType, String pwd, final DelayCertCallBack delayCertCallBack) {
    	// Relies on certNo having been read from the container row by delayCert2 and on
    	// certApplyNo, appId, deviceId and appName from initParams; DelayCertNetCallback delivers
    	// the server result.
    	certRequester.delayCert(certNo, certType,certApplyNo,appId,pwd,deviceId,appName,new DelayCertNetCallback(CertApplyImpl.this,delayCertCallBack));
    }

    /**
     * 证书更新
     *
     * @param certType             证书类型
     * @param pwd                  密码
     * @param updateCertCallBack   更新证书回调
     */
    private void updateCert3(int certType, String pwd,final UpdateCertCallBack updateCertCallBack) {
        // Shared body of updateCert, updateCertWithPin and updateCert2; pwd is the PIN mode
        // constant or the PIN itself.
        applyCertResult = new ApplyCertResultVo();
        asyName= AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        if (!NetworkUtils.isNetworkAvailable(context)) {
        	applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
        	// 返回更新证书结果
            updateCertCallBack.updateCertCallBack(applyCertResult);
            return;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("month", certType);
        paramMap.put("pin", pwd);
        // Parameters go through checkParams under the month and pin keys.
        ResultVo resultVo = ParamUtil.checkParams(paramMap);
        if (resultVo.getResultCode() ==  ResultCodeConstant.SAR_OK.getResultCode()) {
            this.certType = certType;
            AppLog.e("----数据库参数1----->>", "appName:" + appName);
            AppLog.e("----数据库参数2----->>", "containerName:" + containerName);

            if (containerStore.hasCert(
                    appName,
                    containerName)) {
            	ContainerInfo containerInfo = containerStore.getContainerInfo(appName,
                        containerName);
                // certNo is refreshed from the row before the update continues.
                certNo = containerInfo.getCertNo();
                int certServFlag = containerInfo.getIsDouble();
                // 证书变更标识
                int certChange = containerInfo.getCertChangeFlag();
                AppLog.e("------certChange------>", "证书变更标识" + certChange);
                AppLog.e("------isDouble------>", "单双证书标识"+ certServFlag);
                // Change flag SUCESS or UPDATE_CERT lets the update proceed; DELAY_CERT ends with
                // the unfinished-delay code and any other flag with the unfinished-info-update
                // code.
                if (certChange == ParamConstant.SUCESS
                        || certChange == ParamConstant.UPDATE_CERT) {
                    // verifyPinAndUpdate receives certType in its resultCode2 position, certNo as
                    // keyHandle, pwd as the PIN mode and the change flag as certExist.
                    verifyPinAndUpdate(certType, null, null, certNo, pwd,
                            certChange, updateCertCallBack);

                } else if (certChange == ParamConstant.DELAY_CERT) {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultDesc());
                    // 返回更新证书结果
                    updateCertCallBack.updateCertCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,String.valueOf(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN
                            .getResultCode()), ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN
                            .getResultDesc());

                } else {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());
                    // 返回更新证书结果
                    updateCertCallBack.updateCertCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            String.valueOf(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode()),
                            ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());

                }

            } else {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
                // 返回更新证书结果
                updateCertCallBack.updateCertCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        String.valueOf(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()),
                        ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }

        } else {
            applyCertResult.setResultCode(resultVo.getResultCode());
            applyCertResult.setResultDesc(resultVo.getResultDesc());
            // 返回更新证书结果
            updateCertCallBack.updateCertCallBack(applyCertResult);
        }
    }

    /**
     * 关闭圆形进度条对话框
     * @param context 上下文
     */
    public static void dismissDialog(Context context) {
        // Static so flows can close the shared dialog without holding this instance.
        processDialog.dissmissProcessDialog(context);
    }

    /** Closes the progress dialog when an apply flow has finished. */
    static void onApplyFinished(Context context) {
        dismissDialog(context);
    }

    

    /**
     * 申请企业证书，使用口令申请
     *
     * @param enterprise 企业信息
     * @param pinType    口令类型
     * @param pin        口令值
     * @param callBack   申请企业证书回调
     */
    private void applyEnterpriseCert2(Enterprise enterprise, String pinType, String pin, ApplyEnterpriseCertCallBack callBack) {
        // 如果是无PIN免保护申请
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
            // The pin argument goes on in checkContainerAndApply's certTemplateCode position; an
            // empty pinType ends the flow without a callback.
            checkContainerAndApply(enterprise, null, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, pin, callBack, null);
        }
        // 如果是无PIN保护申请
        else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            checkContainerAndApply(enterprise, null, ParamConstant.PIN_TYPE_WITHOUT_CACHE, pin, callBack, null);
        }
        // 口令类型为空时不申请
        else if (ParamUtil.isEmpty(pinType)) {
            return;
        }
        else {
            checkContainerAndApply(enterprise, null, pinType, pin, callBack, null);
        }
    }

    /**
     * 申请用户证书，使用口令申请
     *
     * @param user     用户信息
     * @param pinType  口令类型
     * @param pin      口令值
     * @param callBack 申请个人证书回调
     */
    private void applyUserCert2(User user, String pinType, String pin, ApplyUserCertCallBack callBack) {
        // 如果是无PIN免保护申请
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
            // Same mapping as applyEnterpriseCert2, with the user subject and the user callback.
            checkContainerAndApply(null, user, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, pin, null,
                    callBack);
        }
        // 如果是无PIN保护申请
        else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            checkContainerAndApply(null, user, ParamConstant.PIN_TYPE_WITHOUT_CACHE, pin, null,
                    callBack);
            // 口令类型为空时不申请
        } else if (ParamUtil.isEmpty(pinType)) {
            return;
        }

        else {
            checkContainerAndApply(null, user, pinType, pin, null, callBack);
        }
    }

    /**
     * 检查企业用户相关参数
     *
     * @param enterprise           企业对象
     * @param certType             证书类型
     * @return 参数是否合法
     */
    private boolean checkEnterpriseParams(Enterprise enterprise, int certType, String pin,
                                          ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
        // Builds the map checked by ParamUtil.checkParams; on failure a new applyCertResult is
        // delivered to the callback, so applyCertCore only has to return.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("ent", enterprise);
        paramMap.put("month", certType);
        paramMap.put("pin", pin);
        paramMap.put("applyEnterpriseCertCallBack", applyEnterpriseCertCallBack);
        ResultVo rv = ParamUtil.checkParams(paramMap);
        AppLog.e("---申请企业证书--参数检验->>",
                "---code:" + rv.getResultCode() + "---desc:" + rv.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != rv.getResultCode()) {
            applyCertResult = new ApplyCertResultVo();
            applyCertResult.setResultCode(rv.getResultCode());
            applyCertResult.setResultDesc(rv.getResultDesc());
            // 返回申请企业证书结果
            applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyCertResult);
            return false;
        }
        return true;
    }

    /**
     * 检查个人用户相关参数
     *
     * @param user          用户对象
     * @param certType      证书类型
     * @param pin           密码
     * @param applyUserCertCallBack 个人证书回调
     * @return 参数是否合法
     */
    private boolean checkUserParams(User user, int certType, String pin,
                                    ApplyUserCertCallBack applyUserCertCallBack) {
        // User counterpart of checkEnterpriseParams, delivering a new applyCertResult to the user
        // callback on failure.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user", user);
        paramMap.put("month", certType);
        paramMap.put("pin", pin);
        paramMap.put("applyUserCertCallBack", applyUserCertCallBack);
        ResultVo rv = ParamUtil.checkParams(paramMap);
        AppLog.e("--------参数校验结果------>>","..."+applyUserCertCallBack);
        AppLog.e("--------参数校验结果------>>",rv.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != rv.getResultCode()) {
            applyCertResult = new ApplyCertResultVo();
            applyCertResult.setResultCode(rv.getResultCode());
            applyCertResult.setResultDesc(rv.getResultDesc());
            // 返回申请用户证书结果
            applyUserCertCallBack.applyUserCertCallBack(applyCertResult);
            return false;
        }

        return true;
    }

    /**
     * 设置保存证书失败的结果对象
     */
    private void setSaveFailedResult() {
        // Only sets ProcessCode and logs; callers deliver their own callback result.
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
        OperationLog.record(appName, containerName, userId, operationType, 2,
                String.valueOf(ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode()),ProcessCode.resultDesc);
    }
    private void setCertNotExistResult() {
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
        OperationLog.record(appName, containerName, userId, operationType, 2,
                String.valueOf(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()),ProcessCode.resultDesc);
    }

    @Override
    public String exportEncryptCert() {

        // Exports with isAppendCert false; the status is left in ProcessCode.
        operationType = OperationConstant.EXPORT_ENCRYPT_CERT;

        return exportEncCert(false);
    }

    @Override
    public String getCertInfo(int userInfoType) {
        // Returns one field of the stored signature certificate, chosen by userInfoType, or null;
        // ProcessCode tells the caller why.
        operationType = OperationConstant.GET_CERT_BASE_INFO;
        //运行参数校
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userInfoType", userInfoType);
        ResultVo resultVo = ParamUtil.checkParams(paramMap);
        AppLog.e("------获取证书基本信息--------->",""+resultVo.getResultCode());
        if (resultVo.getResultCode() ==  ResultCodeConstant.SAR_OK.getResultCode()) {
            //有无证书
            boolean result = containerStore.hasCert(appName, containerName);
            AppLog.e("判断容器、证书生成标识", "返回的结果"+ result);
            if (result) {
                //证书的内容
                byte[] certBus = new byte[2048];
                // certBusLen is both the length passed to the export and the number of bytes
                // copied out for parsing.
                Integer certBusLen = 210;
                //导出证书
                AppLog.e("----获取证书基本信息--->>>", "---容器句柄--->>>" + containerHandle);
                int exportcertresultCode = keyDevice.exportCertificate(containerHandle, true, certBus, certBusLen);
                AppLog.e("----获取证书基本信息--->>>", "----导出证书--->>>"+exportcertresultCode);
                AppLog.e("----获取证书扩展信息--->>>", "----证书base64-->>>"+ Base64Util.encode(certBus, certBusLen));
                //解析
                if (exportcertresultCode == 0) {
                    byte[] certData = new byte[certBusLen];
                    System.arraycopy(certBus, 0, certData, 0, certBusLen);
                    //解析证书
                    CertInfo certInfo = certParser.parse(certData);
                    if (certInfo == null) {

                        ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultCode());
                        ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultDesc());
                        OperationLog.record(appName, containerName, userId, operationType, 2,
                                Integer.toString(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultCode(), 16),
                                ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultDesc());

                        return null;
                    }
                    AppLog.e("----获取证书基本信息--->>>", "----解析证书--->>>"+ certInfo.getSerial());
                    // SAR_OK is recorded before the switch, so an unsupported userInfoType such as
                    // 0, 17 or anything above 19 returns null while ProcessCode still reports
                    // success.
                    ProcessCode.resultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    ProcessCode.resultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                    OperationLog.record(appName, containerName, userId, operationType, 1,
                            Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),
                            ResultCodeConstant.SAR_OK.getResultDesc());
                    CertDN issuer = certInfo.getIssuer();
                    CertDN sub = certInfo.getSubject();
                    // Codes 1 to 3, 11 and 12 read the certificate itself, 4 to 10 the issuer and
                    // 13 to 19 the subject; a missing issuer or subject yields an empty string
                    // rather than null.
                    switch (userInfoType) {

                        case 1: {    // 证书版本信息
                            return certInfo.getVersion();
                        }
                        case 2: {    // 证书使用者
                            return certInfo.getSubjectCN();
                        }
                        case 3: {    // 证书序列号
                            return certInfo.getSerial();
                        }
                        case 4: {    // 颁发者CN
                            return issuer == null ? "" : certInfo.getIssuer().getCN();
                        }
                        case 5: {    // 颁发者单位名称
                            return issuer == null ? "" : certInfo.getIssuer().getOrg();
                        }
                        case 6: {    // 颁发者部门名称
                            return issuer == null ? "" : certInfo.getIssuer().getOU();
                        }
                        case 7: {    // 颁发者所在省份
                            return issuer == null ? "" : certInfo.getIssuer().getS();
                        }
                        case 8: {    // issuer.common_name
                            return issuer == null ? "" : certInfo.getIssuer().getCommonName();
                        }
                        case 9: {    // 颁发者所在城市
                            return issuer == null ? "" : certInfo.getIssuer().getL();
                        }
                        case 10: {   // 颁发者电子邮箱
                            return issuer == null ? "" : certInfo.getIssuer().getEmail();
                        }
                        case 11: {   // 证书有效期起始日期
                            return certInfo.getStartDate();
                        }
                        case 12: {   // 证书有效期截止日期
                            return certInfo.getEndDate();
                        }
                        case 13: {   // 使用者CN
                            return sub == null ? "" : sub.getCN();
                        }
                        case 14: {   // 使用者单位名称
                            return sub == null ? "" : sub.getOrg();
                        }
                        case 15: {   // 使用者部门信息
                            return sub == null ? "" : sub.getOU();
                        }
                        case 16: {   // 使用者所在省份
                            return sub == null ? "" : sub.getS();
                        }
                        case 18: {   // 使用者所在城市
                            return sub == null ? "" : sub.getL();
                        }
                        case 19: {   // 使用者电子邮箱
                            return sub == null ? "" : sub.getEmail();
                        }
                        default:
                            break;
                    }
                } else {
                    ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                    ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    // Result codes in this method are logged in hexadecimal.
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode(), 16),
                            ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    return null;
                }

            } else {
                ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16),
                        ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }

        } else {
            //失败
            ProcessCode.resultCode(resultVo.getResultCode());
            ProcessCode.resultDesc(resultVo.getResultDesc());
        }
        return null;
    }





	@Override
	public String getCertExtInfoByOid(String oid) {
		// Reads the extension named by oid from the signature certificate; a validation failure
		// sets ProcessCode without writing a log.
		operationType = OperationConstant.GET_CERT_OID_INFO;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oid", oid);
		ResultVo resultVo = ParamUtil.validateParams(params);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			boolean result = containerStore.isCertExist(appName, containerName);
			if(result){

				//从内置存储器中，读取证书。解析指定的oid
				byte[] containerState = new byte[2048];
				// exportCert writes the certificate's length into len, which the base64 log uses.
				// The parser gets the whole zero-padded 2048-byte buffer (len goes in as its code
				// type) and reads the certificate by its own DER length.
				Integer len = 381;
				AppLog.error("----获取证书扩展项信息--->>>","---容器句柄--->>>" + appHandle);
				// This export addresses the certificate by appHandle, not containerHandle.
				int exportCertresult = keyDevice.exportCert(appHandle, true, containerState, len);
				AppLog.error("----获取证书扩展信息--->>>","----导出证书--->>>" + String.valueOf(exportCertresult));
				AppLog.error("----获取证书扩展信息--->>>","----证书base64-->>>" + Base64Util.encodeBase64(containerState, len));
				if (0 == exportCertresult) {
					String certInfo = certParser.getExtensionByOid(containerState,len,oid);
					AppLog.error("----获取证书扩展信息--->>>","----获取扩展信息--->>>" + String.valueOf(exportCertresult));
					// An empty extension value and a failed export report the same
					// SAR_CERT_EXT_INFO_GET_FAILED code.
					if(ParamUtil.isEmpty(certInfo)){
						ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultDesc();
						OperationLog.record(appName, containerName, userId, operationType, 2,Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultDesc());
						System.out.println("-----testGetCertInfoByOid--->>1");
						return null;
					}

					ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
					OperationLog.record(appName, containerName, userId, operationType, 1,Integer.toString(ResultCodeConstant.SAR_OK.getResultCode()), ResultCodeConstant.SAR_OK.getResultDesc());
					return certInfo;
				}else {
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultDesc();
					OperationLog.record(appName, containerName, userId, operationType, 2,Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getResultDesc());
					System.out.println("-----testGetCertInfoByOid--->>2");
					return null;
				}
			}else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
				OperationLog.record(appName, containerName, userId, operationType, 2,Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()), ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				System.out.println("-----testGetCertInfoByOid--->>3");
				return null;
			}
		}
		ProcessCode.resultCode = resultVo.getResultCode();
		ProcessCode.resultDesc =resultVo.getResultDesc();
		return null;
	}

	//延期
	@Override
	public void delayCert(int days, String pin, DelayCertCallBack callBack) {
		// Extension entry: validates days and the callback, records certType and asyAlg, then
		// delayCert2 checks the container's change flag.
		applyCertResult = new ApplyCertResultVo();
		operationType = OperationConstant.EXTEND_CERT;
		AppLog.error("--------如参日期------->>", "..." + String.valueOf(days));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("month", days);
		params.put("delayCertCallBack", callBack);
		ResultVo resultVo = ParamUtil.validateParams(params);
		AppLog.error("--------校验参数结果------->>", "..." + resultVo.getResultDesc());
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			certType = days;
			asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
			if ("RSA".equals(asyName)) {
				asyAlg = 1;
			} else if ("SM2".equals(asyName)) {
				asyAlg = 2;
			} else if ("THRESHOLD".equals(asyName)) {
				asyAlg = 3;
			}
			delayCert2(days, pin, callBack);
		} else {
			// Any validation failure is reported as SAR_IN_DATA_ERR, whatever code the validator
			// returned.
			applyCertResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
			callBack.delayCertCallBack(applyCertResult);
		}
	}

	//更新证书
	@Override
	public void updateCert(int days, String pin, UpdateCertCallBack callback) {
		operationType = OperationConstant.UPDATE_CERT;
		// Runs updateCert3 in PIN_TYPE_WITHOUT_NO_CACHE mode, so verifyPinAndUpdate prompts
		// through requestPin.
		updateCert3(days, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, callback);
	}

	@Override
	public void updateCertWithPin(int days, String firstPin, String pin, UpdateCertCallBack callback) {
		operationType = OperationConstant.UPDATE_CERT;
		// firstPin becomes updateCert3's pwd: a mode constant prompts, any other value is checked
		// as the PIN.
		updateCert3(days, firstPin, callback);
	}

	//更新证书状态
	@Override
	public void updateCertStatus(long certStatus, String pin, UpdateCertStatusCallBack updateCertStatusCallBack) {
		operationType = OperationConstant.UPDATE_CERT_STATUS;
		int status = 0;
		ResultVo resultVo = new ResultVo();
		AppLog.error("---------入参校验-------->", "...." + String.valueOf(certStatus));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("certStatus", certStatus);
		params.put("updateCertStatusCallBack", updateCertStatusCallBack);
		ResultVo validateResultVo = ParamUtil.validateParams(params);
		if (validateResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// This local shadows the certNo field and stays 1 when the container row is missing.
			long certNo = 1;
			// certStatus maps to the status code sent to the server: locked 20, revoked 30,
			// anything else 10.
			if (certStatus == ParamConstant.CERTSTATUS_LOCKED) {
				status = 20;
			} else if (certStatus == ParamConstant.CERTSTATUS_REVOKE) {
				status = 30;
			} else {
				status = 10;
			}
			boolean certExistResult = containerStore.isCertExist(appName, containerName);
			AppLog.error("---------判断容器、证书结果-------->", "...." + String.valueOf(certExistResult));

			if (certExistResult) {
				byte[] containerState = new byte[2048];
				Integer len = 222;
				// The export uses appHandle; len bytes are copied out for parsing.
				int exportCertresult = keyDevice.exportCert(appHandle, true, containerState, len);
				AppLog.error("-----------导出数字证书结果---------->", "..." + String.valueOf(exportCertresult));
				if (0 == exportCertresult) {
					byte[] certData = new byte[len];
					System.arraycopy(containerState, 0, certData, 0, len);
					AppLog.error("--------导出的签名证书------------>", Arrays.toString(certData));

					CertInfo certInfo = certParser.parseCert(certData);
					AppLog.error("-----------certInfo.getSerial---------->", "..." + (certInfo == null ? null : certInfo.getSerial()));
					// Only a parsed certificate with a serial number leads to the server request;
					// DeleteCertStatusCallback receives the status and the resultVo to fill.
					if (certInfo != null && !ParamUtil.isEmpty(certInfo.getSerial())) {
						ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
						if (containerInfo != null) {
							certNo = containerInfo.getCertNo();
						}
						AppLog.error("----------证书编号----------->", "....." + String.valueOf(certNo));
						certRequester.updateCertStatus(containerName, appName, deviceId, certNo, certApplyNo, appId, status, new DeleteCertStatusCallback(this, updateCertStatusCallBack, status, resultVo));
						return;
					} else {
						resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
						resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
						updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
						OperationLog.record(appName, containerName, userId, operationType, 2,
								Integer.toString(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), 16),
								ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
						return;
					}

				} else {
					resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
					resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
					updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
					OperationLog.record(appName, containerName, userId, operationType, 2,
							Integer.toString(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), 16),
							ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
					return;
				}
			} else {
				// The not-exist case reuses the successful validation result object.
				validateResultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				validateResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				updateCertStatusCallBack.updateCertStatusCallBack(validateResultVo);
				OperationLog.record(appName, containerName, userId, operationType, 2,
						Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16),
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				return;
			}
		} else {
			updateCertStatusCallBack.updateCertStatusCallBack(validateResultVo);
		}

	}

	@Override
	public void init(Context con) {
		// Replaces only the context and the PIN manager; the other services fetched in the
		// constructor stay as they were.
		context = con;

		pinManager = ServiceLocator.getInstance().getPinManager();
	}

	@Override
	public void checkWhiteList(Context mcontext, CheckWhiteListCallBack checkWhiteListCallBack) {
		whiteList = new WhiteListInfo();
		// The callback is kept in a static field of CheckWhiteListActivity, so it holds the most
		// recent caller's callback.
		CheckWhiteListActivity.checkWhiteListCallBack = checkWhiteListCallBack;
		configManager.queryPhone(mcontext, new WhiteListPhoneCallback(this, checkWhiteListCallBack));
	}

	@Override
	public void applyEnterpriseCert(Enterprise enterprise, int days, String pin, ApplyEnterpriseCertCallBack callBack) {
		// certType holds the requested days; user is cleared so applyCertCore sees an
		// enterprise-only request. The mode constant goes in as pinValue and the caller's pin as
		// pinType.
		certType = days;
		operationType = OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		user = null;
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		applyCertCore(enterprise, null, firstPin, pin, callBack, null);
	}

	@Override
	public void genEnterpriseCsr(Enterprise enterprise, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		// Uses the non-caching prompt mode.
		genEnterpriseCsr(enterprise, firstPin, genEnterpriseCSRCallBack);
	}

	@Override
	public void applyEnterpriseCertWithPin(Enterprise enterprise, String firstPin, int days, String pin, ApplyEnterpriseCertCallBack callBack) {
		certType = days;
		operationType = OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		user = null;
		// firstPin, a mode constant or PIN, is the pinValue that decides the PIN step.
		applyCertCore(enterprise, null, firstPin, pin, callBack, null);
	}

	@Override
	public void genEnterpriseCsrWithPin(Enterprise enterprise, String firstPin, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		genEnterpriseCsr(enterprise, firstPin, genEnterpriseCSRCallBack);
	}

	//更新证书中企业信息
	@Override
	public void updateEnterpriseInfo(Enterprise enterprise, String pin, UpdateEntInfoCallBack updateEntInfoCallBack) {
		// The result object exists before any check, and updateCertInfo fills this same one.
		applyCertResult = new ApplyCertResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ent", enterprise);
		params.put("updateEntInfoCallBack", updateEntInfoCallBack);
		ResultVo resultVo = ParamUtil.validateParams(params);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			this.enterprise = enterprise;
			// operationType is set only after validation, so a validation failure here leaves the
			// previous operation type in place and writes no log.
			operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
			String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
			updateCertInfo(false, firstPin, null, updateEntInfoCallBack);
		} else {
			applyCertResult.setResultCode(resultVo.getResultCode());
			applyCertResult.setResultDesc(resultVo.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
		}
	}

	//补办企业证书
	@Override
	public void reApplyEnterpriseCert(Enterprise en, String pin, String pin2, ReApplyEnterpriseCertCallBack call) {
		AppLog.error("---补办企业--->>", "补办弹pin不缓存");
		operationType = OperationConstant.REISSUE_ENTERPRISE_CERT;
		String secondPin = pin;
		String thirdPin = pin2;
		// reapplyCert receives the caller's pin as pin, the non-caching prompt mode as certPin and
		// pin2 as reason.
		reapplyCert(secondPin, null, en, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, thirdPin, null, call);
	}

	@Override
	public void updateEnterpriseInfoWithPin(Enterprise enterprise, String pin, String pin2,
											UpdateEntInfoCallBack updateEntInfoCallBack) {
		// applyCertResult is created on the failure paths here; on the valid path updateCertInfo
		// fills whichever instance the field already holds.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			applyCertResult = new ApplyCertResultVo();
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ent", enterprise);
		params.put("pin", pin);
		params.put("updateEntInfoCallBack", updateEntInfoCallBack);
		ResultVo resultVo = ParamUtil.validateParams(params);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// Keeping the PIN in the pin field makes it available to checkPinAndUpdate when a
			// pending change requires fetching the certificate first.
			this.pin = pin;
			this.enterprise = enterprise;
			operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
			String firstPin = pin;
			updateCertInfo(false, firstPin, null, updateEntInfoCallBack);
		} else {
			applyCertResult = new ApplyCertResultVo();
			applyCertResult.setResultCode(resultVo.getResultCode());
			applyCertResult.setResultDesc(resultVo.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
		}
	}

	//补办企业证书
	@Override
	public void reApplyEnterpriseCertWithPin(Enterprise en, String pin, String pin2, String pin3, ReApplyEnterpriseCertCallBack call) {
		AppLog.error("---补办企业--->>", "补办传pin不缓存");
		operationType = OperationConstant.REISSUE_ENTERPRISE_CERT;
		// pin goes in as certPin, the mode or PIN that decides the PIN step; pin2 becomes the pin
		// value and pin3 the reason.
		reapplyCert(pin2, null, en, pin, pin3, null, call);
	}

	@Override
	public void applyUserCert(User user, int days, String pin, ApplyUserCertCallBack applyUserCertCallBack) {
		// Clearing enterprise makes applyCertCore treat the request as user-only.
		this.user = user;
		enterprise = null;
		certType = days;
		operationType = OperationConstant.APPLY_USER_CERT;
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		applyCertCore(null, user, firstPin, pin, null, applyUserCertCallBack);
	}

	@Override
	public void genUserCsr(User user, GenUserCSRCallBack genUserCSRCallBack) {
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		genUserCsr(user, firstPin, genUserCSRCallBack);
	}

	//申领个人证书
	@Override
	public void applyUserCertWithPin(User user, String pin, int days, String pin2, ApplyUserCertCallBack applyUserCertCallBack) {
		this.user = user;
		enterprise = null;
		certType = days;
		operationType = OperationConstant.APPLY_USER_CERT;
		String firstPin = pin;
		// firstPin decides the PIN step and pin2 takes applyCertCore's pinType position.
		applyCertCore(null, user, firstPin, pin2, null, applyUserCertCallBack);
	}

	//生成request申领pin
	@Override
	public void genUserCsrWithPin(User user, String firstPin, GenUserCSRCallBack genUserCSRCallBack) {
		genUserCsr(user, firstPin, genUserCSRCallBack);
	}

	//更新证书中个人信息
	@Override
	public void updateUserInfo(User user, String pin, UpdateUserInfoCallBack updateUserInfoCallBack) {
		applyCertResult = new ApplyCertResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user", user);
		params.put("updateUserInfoCallBack", updateUserInfoCallBack);
		ResultVo resultVo = ParamUtil.validateParams(params);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			this.user = user;
			operationType = OperationConstant.UPDATE_USER_INFO;
			String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
			// Uses the non-caching prompt mode; exportAndUpdateInfo later receives it in its
			// certApplyNo position.
			updateCertInfo(true, firstPin, updateUserInfoCallBack, null);
		} else {
			applyCertResult.setResultCode(resultVo.getResultCode());
			applyCertResult.setResultDesc(resultVo.getResultDesc());
			updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
		}
	}

	//补办个人证书
	@Override
	public void reApplyUserCert(User user, String pin, String pin2, ReApplyUserCertCallBack reApplyUserCertCallBack) {
		AppLog.error("---补办个人--->>", "补办弹pin不缓存");
		operationType = OperationConstant.REISSUE_USER_CERT;
		String secondPin = pin;
		String thirdPin = pin2;
		reapplyCert(secondPin, user, null, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, thirdPin, reApplyUserCertCallBack, null);
	}

	
	
	
	



	
	
	
	
	
    
	@Override
	public void updateUserInfo(User user, String pin, String nonce,	UpdateUserInfoCallBack callback) {
		applyCertResult = new ApplyCertResultVo();
		boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
		if (!isNetAvailable) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			
			callback.updateUserInfoCallBack(applyCertResult);
			return;
		}
		
		Map<String, Object> paramSet = new HashMap<String, Object>();
		paramSet.put("user", user);
		paramSet.put("pin", pin);
		paramSet.put("updateUserInfoCallBack", callback);
		
		// This overload validates with checkParams and includes the PIN, unlike the prompt-mode
		// updateUserInfo.
		ResultVo result = ParamUtil.checkParams(paramSet);
		if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			this.pin = pin;
			this.user = user;
			operationType = OperationConstant.UPDATE_USER_INFO;
			updateCertInfo(true, pin, callback, null);
		} else {
			applyCertResult.setResultCode(result.getResultCode());
			applyCertResult.setResultDesc(result.getResultDesc());
			callback.updateUserInfoCallBack(applyCertResult);
		}
	}
	
	@Override
	public void reapplyUserCert(User user, String oldPin, String certPin,
			String reason, ReApplyUserCertCallBack callback) {
		AppLog.e("------>>", "补办传pin不缓存");
		operationType = OperationConstant.REISSUE_USER_CERT;
		// certPin takes reapplyCert's pin position and oldPin its certPin position, which decides
		// the PIN step.
		reapplyCert(certPin, user, null, oldPin, reason, callback, null);

	}

	/**
	 * 补办 - 先校验参数，无证书时继续补办流程
	*/
	public void reapplyCert(String pin, User user, Enterprise enterprise, String certPin,
			String reason, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback) {
		// asyAlgName comes from initParams, so initParams must run before this.
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		applyCertResult = new ApplyCertResultVo();
		boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
		if (!isNetAvailable) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			// Without network only the first non-null callback, user before enterprise, receives
			// the timeout.
			if (null != userCallback ) {
				userCallback.reApplyUserCertCallBack(applyCertResult);
			} else if (null != enterpriseCallback) {
				enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResult);
			}
			return;
		}
		
		Map<String, Object> paramSet = null;
		ResultVo result = null;
		// A non-null user takes precedence; with neither subject, result stays null and the method
		// takes the no-container branch below.
		if (null != user) {
			this.user = user;
			paramSet = new HashMap<String, Object>();
			paramSet.put("user", user);
			paramSet.put("pin", certPin);
			result = checkCertExists(paramSet);
		} else {
			if (null != enterprise) {
				AppLog.e("--开始校验参数--->", "ent:"+enterprise.toString());
				this.enterprise = enterprise;
				paramSet = new HashMap<String, Object>();
				paramSet.put("ent", enterprise);
				paramSet.put("pin", certPin);
				result = checkCertExists(paramSet);
			}
		}
		
		// 以数组形式传入回调，便于回调中修改
		boolean[] isChecked = new boolean[1];
		if (null != result) {
			applyCertResult.setResultCode(result.getResultCode());
			applyCertResult.setResultDesc(result.getResultDesc());
			
			// Input errors and an existing certificate end the reissue with a callback; the exist
			// case also logs, with certApplyNo in the user-id position.
			if (result.getResultCode() == ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode()) {
				if (null != userCallback) {
					userCallback.reApplyUserCertCallBack(applyCertResult);
				} else if (null != enterpriseCallback) {
					enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResult);
				}
				return;
				
			} else if (result.getResultCode() == ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode()) {
				if (null != userCallback) {
					userCallback.reApplyUserCertCallBack(applyCertResult);
				} else if (null != enterpriseCallback) {
					enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResult);
				}
				return;
				
			} else if (result.getResultCode() == ResultCodeConstant.SAR_CERT_EXIST.getResultCode()) {
				if (null != userCallback) {
					userCallback.reApplyUserCertCallBack(applyCertResult);
				} else if (null != enterpriseCallback) {
					enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResult);
				}
				
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, ResultCodeConstant.SAR_CERT_EXIST.getResultCode()+"", 
						ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
				return;
			} else if (result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
				// A container row without a certificate sets the flag that later steps read as the
				// container-exists indicator, then goes straight to the PIN step. Any code from
				// checkCertExists not listed here ends the method without a callback.
				isChecked[0]  = true;
				reapplyWithPin(null, pin, certPin,
						isChecked[0], reason, userCallback, enterpriseCallback);
			}
		} else {
			AppLog.e("----appName---->", appName+"...1");
			// No container row: the app and device upload flags choose between uploading the
			// device first, querying the user record, or going straight to the PIN step, as in
			// dispatchApplyCert.
			AppInfo appInfo = containerStore.getAppInfo(appName);
			if (appInfo.getAppIsUpload() == 0) {
				if (containerStore.getDeviceInfo().getIsUpload() == 0 ) {
					AppLog.e("*************补办证书********", "********上传软密码设备******");
					// ApplyCertTask receives the isChecked array itself, while the other branches
					// pass its current false value.
					certRequester.uploadDevice(appId, deviceId, appName, new ApplyCertTask(this, appInfo, pin, isChecked, user, enterprise, certPin, reason, userCallback, enterpriseCallback));
				} else {
					reapplyCertRequest(appInfo, pin, isChecked[0], user, enterprise, certPin, reason, userCallback, enterpriseCallback);
				}
			} else {
				reapplyWithPin(appInfo, pin, certPin, isChecked[0], reason, userCallback, enterpriseCallback);
			}
			
		}
	}

	@Override
	public void setAppHandle(Long appHandle) {
		this.appHandle = appHandle;
	}
	
	@Override
	public void initApp(String appName, String userId, String certApplyNo, Long appHandle) {
		// Sets only the app-level fields; unlike initParams it leaves the PIN manager and the
		// algorithm and container fields untouched.
		this.appName = appName;
		this.userId = userId;
		this.certApplyNo = certApplyNo;
		this.appHandle = appHandle;
	}

	@Override
	public void initParams(String appId, String userId, String certApplyNo,
			String deviceId, String containerPrefix, String appName,
			Long appHandle, String containerName, Long containerHandle,
			String asyAlgName, int algkeyLen, boolean isDouble) {
		// Most flows read these fields directly, so this must run before applying, generating
		// CSRs, updating or reissuing.
		this.appId = appId;
		this.userId = userId;
		this.certApplyNo = certApplyNo;
		this.deviceId = deviceId;
		this.containerPrefix = containerPrefix;	// 证书项目前缀
		
		this.appName = appName;
		this.appHandle = appHandle;
		this.containerName = containerName;
		this.containerHandle = containerHandle;
		this.asyAlgName = asyAlgName;

		this.algkeyLen = algkeyLen;
		
		this.isDouble = isDouble;


		// certMode is 2 for double and 1 for single certificates; it is sent with key requests and
		// stored by createContainer.
		certMode = isDouble ? 2 : 1;
		
		// appHandle is unboxed for the PIN manager, so a null handle throws here; pinManager must
		// already have been set by the constructor or init.
		pinManager.init((long)appHandle, appName, certApplyNo, asyAlgName, containerName);
	}

	public void updateCertInfo(boolean isUser, String pin, UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback) {
        // Checks the container row before any device or PIN work and fills applyCertResult, which
        // the calling entry method provides.
        ContainerInfo oldContainerInfo = containerStore.getContainerInfo(appName, containerName);
        if (null != oldContainerInfo) {
	        // A row whose certificate flag is not 1 counts as having no certificate.
	        if (oldContainerInfo.getIsCertExist() != 1) {
	        	applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
	        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
	        	
				if (!isUser) {
					entCallback.updateEntInfoCallBack(applyCertResult);
				} else {
					userCallback.updateUserInfoCallBack(applyCertResult);
				}
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16), 
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				return;
	        }
	        long certNo = oldContainerInfo.getCertNo();
	        int certChange = oldContainerInfo.getCertChangeFlag();
	        AppLog.e("------certChange------>", "证书变更标识"+certChange);
	        // SUCESS or a pending UPDATE_CERT_INFO continues with the export; DELAY_CERT reports
	        // an unfinished delay and any other flag an unfinished update.
	        if (certChange == ParamConstant.SUCESS || certChange == ParamConstant.UPDATE_CERT_INFO) {
	        	exportAndUpdateInfo(isUser, pin, certNo, certChange, userCallback, entCallback);
	        }
	        else if (certChange == ParamConstant.DELAY_CERT) {
	        	applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultCode());
	        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultDesc());

				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultCode()+"", 
						ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultDesc());
				if (!isUser) {
					entCallback.updateEntInfoCallBack(applyCertResult);
				} else {
					userCallback.updateUserInfoCallBack(applyCertResult);
				}
	        } else {
	       
	        	applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultCode());
	        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultDesc());

				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultCode()+"", 
						ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultDesc());
				if (!isUser) {
					entCallback.updateEntInfoCallBack(applyCertResult);
				} else {
					userCallback.updateUserInfoCallBack(applyCertResult);
				}
	        }
        } else {
        	if (isUser) {
        		applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        		applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        		userCallback.updateUserInfoCallBack(applyCertResult);
        		OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16), 
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        	}
        	else {
        		applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        		applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        		entCallback.updateEntInfoCallBack(applyCertResult);
        		OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16), 
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        	}
        }
	}
	
	@Override
	public boolean saveCert(String signCertB64, String encCertB64, EncKeyInfo keyInfo, String businessData) {
		// Imports certificates delivered outside the apply flow and reports through the return
		// value and ProcessCode. The PIN used for the key import is the pin field.
		operationType = OperationConstant.SAVE_CERT;
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		String encKeyB64 = "", encKeyType = "", symAlgName = "";
		Map<String, Object> paramSet = new HashMap<String, Object>();
		paramSet.put("signCert", signCertB64);
		// Double mode needs the key info; without it the save fails with SAR_IN_DATA_ERR before
		// any parameter check.
		if (isDouble) {
			if (null == keyInfo) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
				
				return false;
			}
			encKeyB64 = keyInfo.getEncKey();
			encKeyType = keyInfo.getEncKeyType();
			symAlgName = keyInfo.getSymAlg();
			
			paramSet.put("encKey", encKeyB64);
			paramSet.put("encKeyType", encKeyType);
			paramSet.put("symAlg", symAlgName);
			
			AppLog.e("----------------symAlg-----1--------------->", "---------<<"+keyInfo.getSymAlg());
		}
		ResultVo vo = ParamUtil.checkParams(paramSet);
		if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			ProcessCode.resultCode = vo.getResultCode();
			ProcessCode.resultDesc = vo.getResultDesc();
			
			return false;
		}
		AppLog.e("--------保存证书流程----1--->", "进入保存证书流程"+appName+"==="+containerName);
		AppLog.e("--------保存证书流程---2---->", "进入保存证书流程"+containerStore.queryContainer(appName, containerName));
		if (!isDouble) {
			// 单证书导入
			byte[] signCert;
			try {
				signCert = Base64Util.decodeBase64(signCertB64);
			} catch (Exception e) {
				AppLog.e("---内部保存证书--单证书-->>", "--->>>签名证书解析base64出错");
				ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ProcessCode.resultCode, 16), "解析base64失败");
				
				return false;
			}
			// Single mode imports only the signature certificate; importCert records the result
			// itself.
			return importCert("signleCert", signCert, null);
		} else {
			AppLog.e("-------->>", "导入双证书");
			// 双证书导入

			int symAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlgName);
			AppLog.e("----------------symAlg-----2--------------->", "---------<<"+symAlg);
			// result stays -1 when the key type is unknown, when the key is RSA with ENC_GM, or
			// when the ENC_P7 import throws; each of these ends in setSaveFailedResult.
			int result = -1;
			byte[] encKey;
			byte[] encCert;
			byte[] signCert;
			try {
				encKey = Base64Util.decodeBase64(encKeyB64);
				encCert = Base64Util.decodeBase64(encCertB64);
				signCert = Base64Util.decodeBase64(signCertB64);
			} catch (Exception e) {
				AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
				ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ProcessCode.resultCode, 16), "解析base64失败");
				
				return false;
			}
			if ("ENC_P7".equals(encKeyType)) {
				try {
					AppLog.e("---外部保存证书接口--->>>", "内部保存证书子流程，非对称算法："+AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName)+"---对称算法"+symAlg+"--containerHandle:"+containerHandle);
					result = keyDevice.importP7EncKey(
							containerHandle, pin, 
							encCert, encCert.length,
							encKey, encKey.length,
							symAlg);
					AppLog.e("---外部保存证书接口--->>>", "内部保存证书子流程，导入加密密钥结果："+result);
				} catch (Exception e) {
					AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
					// A thrown import is logged here and then also reaches the save-failed branch
					// below, since result is still -1.
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
					OperationLog.record(appName, containerName, certApplyNo, operationType, 
							2, Integer.toString(ProcessCode.resultCode, 16), "解析base64失败");
				}
			} else if ("ENC_GM".equals(encKeyType)) {
				if (!asyName.equals("RSA") ) {
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄+PIN："+containerHandle);
					
						result = keyDevice.importGmEncKey(
								containerHandle, pin, 
								encKey, encKey.length);
					
					
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果："+result);
				}
			}
			if (result == 0) {
				// 保存双证书
				boolean isSuccess = importCert("doubleCert", signCert, encCert);
				if (isSuccess) {
					// The container row is updated only after both certificates were imported.
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果："+containerStore.updateContainer(appName, containerName, 0L, 1, ""));
					ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
					OperationLog.record(appName, containerName, certApplyNo, operationType, 
							1, Integer.toString(ProcessCode.resultCode, 16), ProcessCode.resultDesc);
					return true;
				} else {
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果："+isSuccess);
					// importCert has already set ProcessCode and logged the failure.
					return false;
				}
			} else {
				setSaveFailedResult();
				return false;
			}
		}
	}
	
	
	@Override
	public String exportSignCert() {
		operationType = OperationConstant.EXPORT_SIGNATURE_CERT;
		// Exports with isAppendCert true; the store check in exportEncCert still concerns the
		// encryption certificate.
		return exportEncCert(true);
	}









	public void delayCert2(final int delayType, final String certName, final DelayCertCallBack delayCertCallBack)
	{
		AppLog.e("---delay--->","delay");
		
			// The extension continues only when the container row exists; certNo is refreshed from
			// it for delayCert3.
			boolean containerInfoResult=containerStore.hasContainerInfo(appName,containerName);
			AppLog.e("---delay--->","containerInfoResult:"+containerInfoResult);
			if(containerInfoResult)
			{

				ContainerInfo containerInfo=containerStore	.getContainerInfo(appName,containerName);
				certNo=containerInfo.getCertNo();

				int certChange = containerInfo.getCertChangeFlag();
				AppLog.e("------certChange------>","\u8bc1\u4e66\u53d8\u66f4\u6807\u8bc6"+certChange);
				AppLog.e("------isDouble------>","\u5355\u53cc\u8bc1\u4e66\u6807\u8bc6"+ isDouble);
				// SUCESS sends the extension request; DELAY_CERT first fetches the certificate
				// with the pin field and lets DelayCertRetryCallback resume; UPDATE_CERT and any
				// other flag report the matching unfinished-operation code.
				if(certChange == ParamConstant.SUCESS)
				{
					delayCert3(delayType,certName,delayCertCallBack);
				}
				else if(certChange == ParamConstant.DELAY_CERT)
				{
					//\u9875\u9762\u6709\u5ef6\u671f\u7684\u65f6\u5019\uff0c\u56de\u8c03\u539f\u8bf7\u6c42
					DelayCertRetryCallback  retry=new DelayCertRetryCallback(this,delayType,certName,delayCertCallBack);
					applyUserCertWithKey(pin, certName, retry);
				}
				else if(certChange == ParamConstant.UPDATE_CERT)
				{

					applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultCode());
					applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultDesc());
					delayCertCallBack.delayCertCallBack(applyCertResult);
					OperationLog.record(appName, containerName, userId, operationType, 2,ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultCode()+"",ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultDesc());

				}
				else
				{
					applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode());
					applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());
					delayCertCallBack.delayCertCallBack(applyCertResult);
					OperationLog.record(appName, containerName, userId, operationType, 2,ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode()+"",ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());
				}

			}
			else
			{
				applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				delayCertCallBack.delayCertCallBack(applyCertResult);
				OperationLog.record(appName, containerName, userId, operationType, 2,ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()+"",ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			}

	}
	


	@Override
	public void updateCert2(int certType, String appName, UpdateCertCallBack updateCertCallBack)
	{

		this.operationType = OperationConstant.UPDATE_CERT;
		// Runs updateCert3 in PIN_TYPE_WITHOUT_CACHE mode, so verifyPinAndUpdate prompts through
		// requestCachedPin.
		updateCert3(certType, ParamConstant.PIN_TYPE_WITHOUT_CACHE, updateCertCallBack);

	}



	/**
	 * \u663e\u793a\u8fdb\u5ea6\u6761
	 */
	public void showProcessDialog(Context context){

		// Opens the static dialog shared by all instances.
		processDialog.showRoundProcessDialogloading(context);

	}


	@Override
	public void applyEnterpriseCert2(Enterprise enterprise, int certType, String appName, ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {

		this.certType = certType;
		this.operationType =  OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		this.user=null;
		// The appName argument lands in applyCertCore's pinType position, with the caching prompt
		// mode as pinValue.
		applyCertCore(enterprise, null, ParamConstant.PIN_TYPE_WITHOUT_CACHE, appName, applyEnterpriseCertCallBack, null);
	}


	@Override
	public void genEnterpriseCSR(Enterprise enterprise, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack)
	{

		genEnterpriseCsr(enterprise,ParamConstant.PIN_TYPE_WITHOUT_CACHE,genEnterpriseCSRCallBack);

	}


	@Override
	public void updateEnterpriseInfo2(Enterprise ent, String appName, UpdateEntInfoCallBack updateEntInfoCallBack) {
		/*\u5224\u65ad\u7f51\u7edc\u662f\u5426\u53ef\u7528*/
		// The result object is created before the network check, so every path below can fill it.
		applyCertResult= new ApplyCertResultVo();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
			return;
		}
		AppLog.e("--------->", "\u8fdb\u5165\u4e86\u53d8\u66f4\u4f01\u4e1a\u8bc1\u4e66\u7528\u6237\u4fe1\u606f");
		//\u4fee\u6539\u8bc1\u4e66\u53c2\u6570\u6821\u9a8c
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ent", ent);
		paramMap.put("updateEntInfoCallBack", updateEntInfoCallBack);
		ResultVo resultVo = ParamUtil.validateParams(paramMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			this.enterprise = ent;
			this.operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
			// With this mode exportAndUpdateInfo prompts through requestCachedPin.
			updateCertInfo(false, ParamConstant.PIN_TYPE_WITHOUT_CACHE, null, updateEntInfoCallBack);
		}
		else
		{
			applyCertResult.setResultCode(resultVo.getResultCode());
			applyCertResult.setResultDesc(resultVo.getResultDesc());
			updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
		}
	}


	@Override
	public void reapplyEnterpriseCert(Enterprise ent, String appName, String certApplyNo, ReApplyEnterpriseCertCallBack reapplyEnterpriseCertCallBack) {

		AppLog.e("---\u8865\u529e\u4f01\u4e1a--->>","\u8865\u529e\u5f39pin\u7f13\u5b58");
		this.operationType = OperationConstant.REISSUE_ENTERPRISE_CERT;
		// reapplyCert receives appName as pin and certApplyNo as reason, with the caching prompt
		// mode deciding the PIN step.
		reapplyCert(appName, null, ent, ParamConstant.PIN_TYPE_WITHOUT_CACHE, certApplyNo, null, reapplyEnterpriseCertCallBack);
	}



	@Override
	public void applyUserCert2(User user, int certType, String appName,	ApplyUserCertCallBack applyUserCertCallBack)
	{

		this.user=user;
		this.enterprise=null;
		this.certType=certType;
		this.operationType =  OperationConstant.APPLY_USER_CERT;

		AppLog.e("-------\u7533\u8bf7\u8bc1\u4e66\u6d41\u7a0b------->", "\u8fdb\u5165\u5f39pin\u7f13\u5b58");
		applyCertCore(null, user, ParamConstant.PIN_TYPE_WITHOUT_CACHE, appName, null, applyUserCertCallBack);

	}


	@Override
	public void genUserCSR(User user, GenUserCSRCallBack genUserCSRCallBack) 
	{

		genUserCsr(user,ParamConstant.PIN_TYPE_WITHOUT_CACHE,genUserCSRCallBack);
	}


	@Override
	public void updateUserInfo2(User user, String appName, UpdateUserInfoCallBack updateUserInfoCallBack) {

		applyCertResult = new ApplyCertResultVo();
		/*\u5224\u65ad\u7f51\u7edc\u662f\u5426\u53ef\u7528*/
		if (!NetworkUtils.isNetworkAvailable(context)) 
		{ 
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
			return;
		}
		//\u4fee\u6539\u8bc1\u4e66\u53c2\u6570\u6821\u9a8c
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("user", user);
		paramMap.put("updateUserInfoCallBack", updateUserInfoCallBack);
		ResultVo resultVo = ParamUtil.validateParams(paramMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) 
		{
			this.user = user;
			this.operationType = OperationConstant.UPDATE_USER_INFO;
			updateCertInfo(true, ParamConstant.PIN_TYPE_WITHOUT_CACHE, updateUserInfoCallBack, null);
		}
		else
		{
			applyCertResult.setResultCode(resultVo.getResultCode());
			applyCertResult.setResultDesc(resultVo.getResultDesc());
			updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
		}
	}


	@Override
	public void reapplyUserCert(User user, String appName, String certApplyNo, ReApplyUserCertCallBack reapplyUserCertCallBack) {

		AppLog.e("------>>","\u8865\u529e\u5f39pin\u7f13\u5b58");
		this.operationType = OperationConstant.REISSUE_USER_CERT;
		reapplyCert(appName, user, null, ParamConstant.PIN_TYPE_WITHOUT_CACHE, certApplyNo, reapplyUserCertCallBack, null);
	}


	@Override
	public List<UserCert> listUserCerts() {
		// Enumerates the applications on the device, up to 50, and the containers in each, up to
		// 50, stopping each list at the first empty entry.
		String[] appNames = new String[50];
		List<UserCert> userCertList = new ArrayList<UserCert>();
		// When the device is not yet initialised it is opened here with the app's package path,
		// library path and IMEI; a failure returns null with SAR_UNKNOWN_ERR.
		if (!MKeyManager.initialized)
		{
			//\u83b7\u53d6\u77f3\u5b50\u77ff\u76f8\u5173\u4fe1\u606f
			SystemInfo sysInfo = new SystemInfo(context);
			String appLibPath = sysInfo.getAppLibPath();
			String appPackPath = sysInfo.getAppPackPath();
			String deviceImei = sysInfo.getDeviceImei();
			/*\u6253\u5f00\u77f3\u5b50\u77ff\uff0c\u5982\u679c\u8fd4\u56de\u503c\u4e0d\u662fSAR_OK\uff0c\u76f4\u63a5\u8fd4\u56de\u672a\u77e5\u9519\u8bef*/
			if (keyDevice.openDevice(appPackPath, appLibPath, deviceImei) != SecureResultConstant.SAR_OK.getResultCode()) 
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
				return null;

			}
		}
		if (keyDevice.enumApplication(appNames) == 0)
		{
			AppLog.e("---\u83b7\u53d6\u6240\u6709\u7528\u6237\u8bc1\u4e66\u5217\u8868--->>>","---\u5e94\u7528\u540d\u6570\u7ec4--->>>" + Arrays.toString(appNames));
			for (int i = 0; i < 50; i++)
			{  
				String eachAppName = appNames[i];
				if (ParamUtil.isEmpty(eachAppName))
				{
					break;
				}
				// The same local handle value is passed for every application opened.
				Long appHandle = 287L;
				if (keyDevice.openApplication(eachAppName, appHandle) == 0)
				{
					String[] containerNames = new String[50];
					int containerResultCode = keyDevice.enumContainer(appHandle, containerNames);
					UserCert userCert = new UserCert();
					int k = 0;
					if (containerResultCode == 0)
					{
						AppLog.e("---\u83b7\u53d6\u6240\u6709\u7528\u6237\u8bc1\u4e66\u5217\u8868--->>>","---\u5bb9\u5668\u540d\u6570\u7ec4--->>>" + Arrays.toString(containerNames));
						List<CertInfo> certInfoList = new ArrayList<CertInfo>();
						for (int j = 0; j < 50; j++)
						{
							String eachContainerName = containerNames[j];
							if (ParamUtil.isEmpty(eachContainerName)) 
							{
								break;
							}
							/* \u5224\u65ad\u5bb9\u5668\u4e2d\u7684\u8bc1\u4e66\u662f\u5bfc\u5165\u7684\u8bc1\u4e66\u8fd8\u662f\u7533\u8bf7\u7684\u8bc1\u4e66 */
							ContainerInfo containerInfo = containerStore	.getContainerInfo(eachAppName, eachContainerName);
							/*\u8bc1\u4e66\u5df2\u7ecf\u5bfc\u5165*/
							if (containerInfo != null && containerInfo.getIsCertImport() == 1)
							{
								// Only containers whose row marks the certificate as imported are
								// included, and only when the container opens and the export
								// succeeds; k counts them.
								Long containerHandle = 293L;
								if (keyDevice.openContainer(appHandle, eachContainerName, containerHandle) == 0)
								{
									Integer certDataLenth = 278;
									byte[] certData = new byte[2000];
									if (keyDevice.exportCertificate(containerHandle, true,certData,certDataLenth) == 0) 
									{
										k = k + 1;
										byte[] fourCertData = new byte[certDataLenth];
										System.arraycopy(certData, 0, fourCertData, 0, certDataLenth);
										CertInfo certInfo = certParser.parse(fourCertData);
										certInfo.setCertApplyNo(containerInfo.getCertApplyNo());
										certInfoList.add(certInfo);
									}
								}
							}
						}
						userCert.setCertList(certInfoList);
					}
					// An application joins the list only if at least one certificate was
					// collected, together with its business number and user name from the store.
					if (k > 0) 
					{
						AppInfo certBusinessInfo = containerStore.getAppInfo(eachAppName);
						String businessUserName = certBusinessInfo.getBusinessUserName();
						userCert.setBusinessNO(certBusinessInfo.getBusinessNo());
						userCert.setBusinessUserName(businessUserName);
						userCertList.add(userCert);
					}
				}
			}
			// An empty result is reported as null with SAR_CERT_NOT_EXIST, not as an empty list.
			if(userCertList.size()>0)
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				return userCertList;
			}
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
			return null;
		}
		// Reached when the application enumeration fails.
		ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
		return null;
	}



	@Override
	public UserCert getUserCert() {

		// Collects the certificates of the current application only, up to 20 containers, and
		// needs the device to be initialised already.
		String[] containerNames = new String[20];
		List<CertInfo> certInfoList = new ArrayList<CertInfo>();
		if (MKeyManager.initialized)
		{
			AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5e94\u7528\u53e5\u67c4-->>"+ appHandle);
			int containerResultCode = keyDevice.enumContainer(appHandle, containerNames);
			AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u679a\u4e3e\u5bb9\u5668\u7ed3\u679c\u7801-->>"+ containerResultCode);
			if (containerResultCode == 0)
			{
				AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5bb9\u5668\u540d\u6570\u7ec4-->>"+ Arrays.toString(containerNames));
				AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5bb9\u5668\u540d-->>"+ containerName);
				int k=0;
				for (int i = 0; i < 20; i++)
				{
					String eachContainerName = containerNames[i];
					if (ParamUtil.isEmpty(eachContainerName)) 
					{
						break;
					}
					else 
					{
						Long containerHandle = 271L;
						// Unlike listUserCerts no isCertImport filter is applied: every container
						// whose signature certificate exports is included.
						int containerHandleResultCode = keyDevice.openContainer(appHandle, eachContainerName, containerHandle);
						AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u6253\u5f00\u5bb9\u5668\u7ed3\u679c\u7801-->>"+ containerHandleResultCode+"--\u5bb9\u5668\u53e5\u67c4-->>"+containerHandle);
						if (containerHandleResultCode == 0)
						{
							Integer certDataLenth = 239;
							byte[] certData = new byte[2000];
							int getCertResultCode = keyDevice.exportCertificate(containerHandle, true,certData,certDataLenth);
							AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5bfc\u51fa\u8bc1\u4e66\u7ed3\u679c\u7801-->>"+ getCertResultCode);
							if (getCertResultCode == 0)
							{
								k = k + 1;
								byte[] fourCertData = new byte[certDataLenth];
								System.arraycopy(certData, 0, fourCertData, 0, certDataLenth);
								CertInfo certInfo = certParser.parse(fourCertData);
								AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5e94\u7528\u540d-->>"+appName + "--\u5bb9\u5668\u540d-->>" + eachContainerName);
								// Each included certificate is tagged with the certApplyNo from
								// its container row.
								ContainerInfo containerInfo = containerStore.getContainerInfo(appName, eachContainerName);
								certInfo.setCertApplyNo(containerInfo.getCertApplyNo());
								certInfoList.add(certInfo);
							}
						}
					}
				}
				if (k > 0 )
				{
					AppInfo certBusinessInfo = containerStore.getAppInfo(appName);
					String businessNo = certBusinessInfo.getBusinessNo();
					String businessUsername = certBusinessInfo.getBusinessUserName();
					UserCert userCert = new UserCert();
					userCert.setBusinessNO(businessNo);
					userCert.setBusinessUserName(businessUsername);
					userCert.setCertList(certInfoList);
					ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
					return userCert;
				}
				else
				{
					// No exported certificate gives SAR_CERT_NOT_EXIST, while a failed container
					// enumeration returns null without setting ProcessCode.
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
				}
			}
		}
		else 
		{
			// Without initialisation this method reports SAR_NOT_INITIALIZE instead of opening the
			// device as listUserCerts does.
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
			ProcessCode.resultDesc= ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
		}
		return null;
	}


	@Override
	public void finalize() {
		
	}
}
