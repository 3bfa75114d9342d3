package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.core.device.impl.AppInfoStore;
import com.renlelio.mkey.sof.core.device.impl.CertApi;
import com.renlelio.mkey.sof.core.device.impl.CertCipher;
import com.renlelio.mkey.sof.core.cert.service.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.service.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.HashMap;
import java.util.Map;

public class CertApplyImpl implements CertApplyApi {
	
	String userId, appId, certApplyNo;
	
	private String containerPrefix;
	
	String appName, containerName, asyAlgName, pin, asyName;
	
	int algkeyLen, certMode, operationType;
    Long appHandle, containerHandle;

	boolean isDouble;

	byte[] certData2;

	Context context;
	ApplyCertResultVo applyCertResult;
	
	private PinManager pinManager;
	
	CertCipher keyDevice;
	
	CertApi certRequester;
	
	AppInfoStore containerStore;
	
    User user;
    Enterprise enterprise;
    String deviceId;
    
	@Override
	public void updateUserInfo(User user, String pin, String nonce,	UpdateUserInfoCallBack callback) {
		// A fresh result object is made for every call; updateCertInfo fills in this same field.
		applyCertResult = new ApplyCertResultVo();
		// The network is checked before the parameters, so offline calls report a timeout even
		// when the arguments are invalid.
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
		// The argument order swaps the pins: reapplyCert receives certPin as its pin and oldPin as
		// its certPin, so the existence check uses the old pin. Unlike updateUserInfo, neither pin
		// is stored in the field.
		reapplyCert(certPin, user, null, oldPin, reason, callback, null);

	}

	/**
	 * 补办 - 先校验参数，无证书时继续补办流程
	*/
	public void reapplyCert(String pin, User user, Enterprise enterprise, String certPin,
			String reason, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback) {
		// asyAlgName comes from initParams, so initParams must run before this. Appending "" turns
		// the lookup result into the string later compared with "RSA".
		asyName = AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName)+"";
		applyCertResult = new ApplyCertResultVo();
		boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
		if (!isNetAvailable) {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
			if (null != userCallback ) {
				userCallback.reApplyUserCertCallBack(applyCertResult);
			} else if (null != enterpriseCallback) {
				enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResult);
			}
			return;
		}
		
		Map<String, Object> paramSet = null;
		ResultVo result = null;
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
		// Result stays null only when both user and enterprise are null; that case skips the
		// existence check and continues with the stored app info.
		if (null != result) {
			applyCertResult.setResultCode(result.getResultCode());
			applyCertResult.setResultDesc(result.getResultDesc());
			
			// Each failure goes to the user callback when one is given, and to the enterprise
			// callback otherwise.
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
				
				// An existing certificate blocks the reissue and is logged with status 2.
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, ResultCodeConstant.SAR_CERT_EXIST.getResultCode()+"", 
						ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
				return;
			} else if (result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
				isChecked[0]  = true;
				// Here pin is the parameter, not the field, and appInfo is null because this
				// branch never loaded it.
				reapplyWithPin(null, pin, certPin,
						isChecked[0], reason, userCallback, enterpriseCallback);
			}
		} else {
			AppLog.e("----appName---->", appName+"...1");
			AppInfo appInfo = containerStore.getAppInfo(appName);
			// If neither the app nor the device has been uploaded, the device upload runs first
			// and ApplyCertTask continues the reissue. If only the app is not uploaded, the
			// request is sent directly. An uploaded app goes straight to reapplyWithPin.
			if (appInfo.getAppIsUpload() == 0) {
				if (containerStore.getDeviceInfo().getIsUpload() == 0 ) {
					AppLog.e("*************补办证书********", "********上传软密码设备******");
					// isChecked is passed as the array itself so the task can change the flag
					// after this method returns.
					certRequester.uploadDevice(userId, appId, appName, new ApplyCertTask(this, appInfo, pin, isChecked, user, enterprise, certPin, reason, userCallback, enterpriseCallback));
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


		// Mode 2 covers a signing plus an encryption certificate; mode 1 covers a signing
		// certificate only.
		certMode = isDouble ? 2 : 1;
		
		// Unboxing appHandle throws NullPointerException when it is null, so callers must pass a
		// handle here.
		pinManager.init((long)appHandle, appName, certApplyNo, asyAlgName, containerName);
	}

	/**
	 * This writes into the applyCertResult field, so the caller must have created it first. A
	 * certificate is required (flag 1), and only a change flag of SUCESS or UPDATE_CERT_INFO lets
	 * the update go ahead.
	 */
	public void updateCertInfo(boolean isUser, String pin, UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback) {
        ContainerInfo oldContainerInfo = containerStore.getContainerInfo(appName, containerName);
        if (null != oldContainerInfo) {
	        if (oldContainerInfo.getIsCertExist() != 1) {
	        	applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
	        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
	        	
				userCallback.updateUserInfoCallBack(applyCertResult);
				OperationLog.record(appName, containerName, certApplyNo, operationType, 
						2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16), 
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				return;
	        }
	        long certNo = oldContainerInfo.getCertNo();
	        int certChange = oldContainerInfo.getCertChangeFlag();
	        AppLog.e("------certChange------>", "证书变更标识"+certChange);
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
	
	/**
	 * Only true or false is returned; on failure the code and description are left in the static
	 * ProcessCode fields, which callers must read.
	 */
	@Override
	public boolean saveCert(String signCertB64, String encCertB64, EncKeyInfo keyInfo, String businessData) {
		operationType = OperationConstant.SAVE_CERT;
		asyName = AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName) + "";
		// These stay empty in single mode and are only filled from keyInfo in double mode.
		String encKeyB64 = "", encKeyType = "", symAlgName = "";
		Map<String, Object> paramSet = new HashMap<String, Object>();
		paramSet.put("signCert", signCertB64);
		if (isDouble) {
			// Double mode needs the encryption key structure; without it the call fails before any
			// parameter check.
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
			// A single certificate has no encryption certificate, so null is passed in its place.
			return importCert("signleCert", signCert, null);
		} else {
			AppLog.e("-------->>", "导入双证书");
			// 双证书导入

			int symAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlgName);
			AppLog.e("----------------symAlg-----2--------------->", "---------<<"+symAlg);
			// Stays -1 unless an import below returns, so an unknown key type, an RSA key with
			// ENC_GM, or a thrown P7 import all end in the save-failed branch.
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
			// ENC_P7 imports the encryption certificate together with the key, while ENC_GM
			// imports the key alone.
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
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
					OperationLog.record(appName, containerName, certApplyNo, operationType, 
							2, Integer.toString(ProcessCode.resultCode, 16), "解析base64失败");
				}
			} else if ("ENC_GM".equals(encKeyType)) {
				// ENC_GM keys are imported only for non-RSA algorithms.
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
					// updateContainer runs inside this log message, so the container is marked as
					// holding a certificate only here; dropping or trimming the log line also
					// drops that update.
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果："+containerStore.updateContainer(appName, containerName, 0L, 1, ""));
					ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
					OperationLog.record(appName, containerName, certApplyNo, operationType, 
							1, Integer.toString(ProcessCode.resultCode, 16), ProcessCode.resultDesc);
					return true;
				} else {
					AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果："+isSuccess);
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
		// operationType is set before delegating so any log records written later count this as a
		// signature-certificate export.
		operationType = OperationConstant.EXPORT_SIGNATURE_CERT;
		return exportEncCert(true);
	}
}
