package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.service.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.service.PinManager;
import com.renlelio.mkey.sof.core.crypto.service.AppInfoStore;
import com.renlelio.mkey.sof.core.crypto.service.CertApi;
import com.renlelio.mkey.sof.core.crypto.service.CertCipher;
import com.renlelio.mkey.sof.core.crypto.service.CertParser;
import com.renlelio.mkey.sof.core.crypto.service.CertificateService;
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
	String certData2;
	// 证书请求数据
	String certRequestData;
	// 公钥数据块
	byte[] pubKeyBlob;
	// 申请证书Vo
	ApplyCertResultVo applyCertResult;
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
	 * The dialog is static, so all instances share one dialog.
	 */
	private static RoundProcessDialog processDialog = new RoundProcessDialog();

	private User updateUser;
	GenCSRResultVo genCsrResult;
	String pin;
	
	// 构造方法
	public CertApplyImpl(Context context) {
		this.context = context;
		// Every instance calls init() on the same locator instance before fetching any service
		// from it.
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
		// result starts at 1, so an asyName other than RSA, SM2 or THRESHOLD returns 1 without
		// calling the key device. asyName is only set in checkCertExists, so that must run before
		// this. RSA reads only the modulus and exponent arguments; SM2 and THRESHOLD read only
		// publicKeyBlob and its length.
		int result=1;
		//如果是RSA算法
		if("RSA".equals(this.asyName)){
			result= this.keyDevice.exportRsaPublicKey(containerHandle, exportType, modLen, modulus, modulusLen,
					publicExponent, publicExponentLen);
		}else if("SM2".equals(this.asyName) || "THRESHOLD".equals(this.asyName)){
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
		// A null return means the params passed validation and the store has no container info for
		// appName and containerName, so callers may go on. Any non-null result means stop: a
		// validation error, SAR_CERT_EXIST, or SAR_CERT_NOT_EXIST.
		if (result.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			return result;
		}
		// 判断是否已经存在证书
		ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
		AppLog.error("----------containerInfo---------->","判断容器是否存在" + containerInfo);
		// A container that exists but has no certificate (isCertExist not 1) is still reported as
		// a stop result, not as null.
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

		return null;
	}

	/**
	 * 组装主题项
	 */
	private String buildSubjectDn(User reqUser, Enterprise reqEnterprise) {
		// The result is a list of "attribute,value;" pairs in a fixed order. For example, userName
		// "A", org "B" and no country give "commonName,A;organizationName,B;countryName,CN;". A
		// user takes precedence over an enterprise, and if both are null the result is an empty
		// string.
		StringBuffer subjectDn = new StringBuffer();
		if (reqUser != null) {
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
				// countryName is always present. It falls back to CN when the country is empty.
				subjectDn.append("countryName").append(",").append("CN").append(";");
			}

			AppLog.error("-------个人主题项-------->", subjectDn.toString());
		} else if (reqEnterprise != null) {
			// Enterprise subjects carry no unit or organization entries, only commonName,
			// locality, province and country.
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
		// certLen is passed to exportCertificate and then used as the encode length, so exactly
		// that many leading bytes of the 2048-byte buffer are Base64-encoded.
		Integer certLen = 351;
		AppLog.error("---------加密证书流程----------->","进入加密证书流程");

		// 判断容器是否已存储加密证书
		boolean result = containerStore.hasEncryptCert(appName, containerName);
		AppLog.error("---------加密证书流程----------->","加密证书流程" +  result);
		// Every outcome of this method is reported through the static ProcessCode fields. A caller
		// that gets null must read ProcessCode to learn why.
		if (!result) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultDesc();
			// OperationLog status 2 marks failure and 1 marks success on all paths in this class.
			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()+"",
					ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			return null;
		}
		int resultCode = keyDevice.exportCertificate(containerHandle, isAppendCert, cert, certLen);
		AppLog.error("---------加密证书流程----------->","导出证书结果码---" + " >>" + resultCode);
		if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
			// A null from the encoder is treated as an unknown error even though the device export
			// succeeded.
			String base64Cert = Base64Util.encodeBase64(cert, certLen);
			AppLog.error("---------加密证书流程----------->","导出证书" + " >>" + base64Cert);
			String log = "";
			int loggedRet = 2;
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
			// Any non-OK code from exportCertificate is mapped to SAR_CERT_NOT_FOUNT, so the
			// device's own code is lost.
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
			OperationLog.record(appName, containerName, userId, operationType, 2,
					ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()+"",
					ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc());
			return null;
		}
	}

    private void genKeyPairAndCsr(int resultCode, String pin, String pinKey, String tipMsg, String subjectDn,
                                  byte[] publicKeyBlob, Integer publicKeyBlobLen, GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        // Only 0 continues to key generation. The user callback wins when both are given, and if
        // both are null nothing is requested.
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
            // The failure path fills the shared genCsrResult field, so it must already be set, and
            // every non-null callback gets that same object.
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

    private void onUpdateCertResult(int resultCode, String certData,
                                    String pin, byte[] asymPublicKeyBlob, int asymPublicKeyBlobLen, UpdateCertCallBack callback) {

        AppLog.error("---------resultCode---4----->", "resultCode：" + resultCode);
        AppLog.error("---------resultCode---5----->", "rsaPublicKeyBlob：" + new String(asymPublicKeyBlob));
        AppLog.error("---------resultCode---6----->", "rsaPublicKeyBlobLen：" + asymPublicKeyBlobLen);

        int resultCode2 = SecureResultConstant.SAR_OK.getResultCode();
        // On failure the shared applyCertResult field is filled and handed to the callback before
        // the log is written, so it must be non-null here.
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
        // Success continues asynchronously. CertRequestCallback gets the certificate data, key
        // blob, pin and callback that finish the update.
        this.certRequester.requestCert(certApplyNo, appId,
                asyAlg, algkeyLen, new CertRequestCallback(this, certData, asymPublicKeyBlob, asymPublicKeyBlobLen, pin, callback));
    }


    // 按pin模式获取pin后继续更新证书流程
    private void verifyPinAndUpdate(final int resultCode2, final byte[] publicKey, final byte[] cert, final long keyHandle,
                                    final String pinMode, final int certExist, final UpdateCertCallBack callback) {
        AppLog.error("------pin------>", "判断模式" + pinMode);
        // Both named pin modes hand off to an asynchronous pinManager callback and return at once.
        // Every other mode is read synchronously through getPin(pinMode, 0). pinMode must not be
        // null, because equals is called on it.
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
        PinResultVo rv = this.pinManager.getPin(pinMode, 0);
        int resultCode = rv.getResultCode();
        String pin = rv.getSetPin();
        // A pin failure keeps the pin manager's own code and description rather than mapping them
        // to a class constant.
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
        continueUpdateCert(resultCode2, publicKey, cert, keyHandle, pin, null, certExist, callback);
    }

    private void continueUpdateCert(final int resultCode, final byte[] publicKey, final byte[] cert, final long keyHandle, final String pin,
                                    final String res, final int certExist, final UpdateCertCallBack callback) {

        // Only certExist equal to SUCESS goes straight to update. Any other value first applies
        // for a certificate with the existing key, then updates through UpdateAfterApplyCallback.
        if (certExist == ParamConstant.SUCESS) {//证书已经申请过了，更新证书

            updateCert(pin, res, callback);
        } else {//证书未申请过，再申请证书
            applyUserCertWithKey(pin, res, new UpdateAfterApplyCallback(this, pin, res, callback));
        }
    }


    // 处理申请证书的结果
    private void onApplyCertResult(int resultCode, String pin, String pinKey, byte[] cert, Integer sig, String certData,
                                   ApplyEnterpriseCertCallBack callback, ApplyUserCertCallBack certBack) {
        if (resultCode != SecureResultConstant.SAR_OK.getResultCode()) {
            ApplyCertResultVo result = new ApplyCertResultVo();
            result.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultDesc());
            // A null certBack is taken to mean an enterprise request, so callback must then be
            // non-null. The failure result is a new object, not the shared applyCertResult.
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

}
