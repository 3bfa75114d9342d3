package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.core.base.service.ServiceLocator;
import com.renlelio.mkey.sof.core.cert.api.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.api.PinManager;
import com.renlelio.mkey.sof.core.device.service.AppInfoStore;
import com.renlelio.mkey.sof.core.device.service.CertApi;
import com.renlelio.mkey.sof.core.device.service.CertCipher;
import com.renlelio.mkey.sof.core.device.service.CertParser;
import com.renlelio.mkey.sof.core.device.service.CertificateService;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Certificate application, renewal, status update and reissue operations.
public class CertApplyImpl implements CertApplyApi {
	/**
	 * These fields hold per-operation state that every public method overwrites, such as
	 * operationType, certType, user and enterprise. Two operations running at once on one instance
	 * will therefore see each other's values.
	 */
	String appName;
	String containerName;
	String userId;
	int operationType;
	int certType;
	Context context;
	private WhiteListInfo whiteList;
	private PinManager pinManager;
	ApplyCertResultVo applyCertResult;
	User user;
	Enterprise enterprise;
	Long appHandle;

	String asyAlgName;
	int asyAlg;
	int algkeyLen;
	String pin;
	boolean isDouble;
	AppInfoStore containerStore;
	CertApi certRequester;
	CertParser certParser;
	CertificateService configManager;


	byte[] certData2;
	CertCipher keyDevice;
	String deviceId;
	String certApplyNo;
	String appId;
	String asyName;

	@Override
	public String getCertExtInfoByOid(String oid) {
		operationType = OperationConstant.GET_CERT_OID_INFO;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oid", oid);
		ResultVo resultVo = ParamUtil.validateParams(params);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			boolean result = containerStore.isCertExist(appName, containerName);
			if(result){

				//从内置存储器中，读取证书。解析指定的oid
				byte[] containerState = new byte[2048];
				// The Integer is immutable, so exportCert cannot change it here. Parsing and the
				// base64 log always use the first 381 bytes of the 2048-byte buffer, whatever
				// length the device reports.
				Integer len = 381;
				AppLog.error("----获取证书扩展项信息--->>>","---容器句柄--->>>" + appHandle);
				// Only a result of 0 counts as success. Any other value is reported as
				// SAR_CERT_EXT_INFO_GET_FAILED, the same code used when the extension is empty.
				int exportCertresult = keyDevice.exportCert(appHandle, true, containerState, len);
				AppLog.error("----获取证书扩展信息--->>>","----导出证书--->>>" + String.valueOf(exportCertresult));
				AppLog.error("----获取证书扩展信息--->>>","----证书base64-->>>" + Base64Util.encodeBase64(containerState, len));
				if (0 == exportCertresult) {
					String certInfo = certParser.getExtensionByOid(containerState,len,oid);
					AppLog.error("----获取证书扩展信息--->>>","----获取扩展信息--->>>" + String.valueOf(exportCertresult));
					// An empty or missing extension for the oid is treated as failure. Callers
					// only ever get null or a non-empty string back.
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
		// A validation failure returns null without an OperationLog entry. The reason is left only
		// in the static ProcessCode fields, which the next operation overwrites.
		ProcessCode.resultCode = resultVo.getResultCode();
		ProcessCode.resultDesc =resultVo.getResultDesc();
		return null;
	}

	//延期
	@Override
	public void delayCert(int days, String pin, DelayCertCallBack callBack) {
		applyCertResult = new ApplyCertResultVo();
		operationType = OperationConstant.EXTEND_CERT;
		AppLog.error("--------如参日期------->>", "..." + String.valueOf(days));
		Map<String, Object> params = new HashMap<String, Object>();
		// The "month" key carries the days value, so whatever rule ParamUtil applies to "month" is
		// what limits days.
		params.put("month", days);
		params.put("delayCertCallBack", callBack);
		ResultVo resultVo = ParamUtil.validateParams(params);
		AppLog.error("--------校验参数结果------->>", "..." + resultVo.getResultDesc());
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// The day count is also stored in certType, the same field the apply methods fill with
			// days.
			certType = days;
			asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
			// RSA maps to 1, SM2 to 2 and THRESHOLD to 3. Any other name leaves asyAlg at the
			// value from the previous operation.
			if ("RSA".equals(asyName)) {
				asyAlg = 1;
			} else if ("SM2".equals(asyName)) {
				asyAlg = 2;
			} else if ("THRESHOLD".equals(asyName)) {
				asyAlg = 3;
			}
			delayCert2(days, pin, callBack);
		} else {
			applyCertResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			applyCertResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
			callBack.delayCertCallBack(applyCertResult);
		}
	}

	//更新证书
	@Override
	public void updateCert(int days, String pin, UpdateCertCallBack callback) {
		operationType = OperationConstant.UPDATE_CERT;
		// The pin argument does not reach updateCert3. The no-cache pin marker is passed instead.
		updateCert3(days, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, callback);
	}

	@Override
	public void updateCertWithPin(int days, String firstPin, String pin, UpdateCertCallBack callback) {
		operationType = OperationConstant.UPDATE_CERT;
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
			// The default of 1 is sent when the store has no container info for this app and
			// container.
			long certNo = 1;
			// The caller's status is translated before it is sent: 1 becomes 20, 2 becomes 30, and
			// every other value, including 0, becomes 10.
			if (certStatus == 1) {
				status = 20;
			} else if (certStatus == 2) {
				status = 30;
			} else {
				status = 10;
			}
			boolean certExistResult = containerStore.isCertExist(appName, containerName);
			AppLog.error("---------判断容器、证书结果-------->", "...." + String.valueOf(certExistResult));

			if (certExistResult) {
				byte[] containerState = new byte[2048];
				// Only the first 222 bytes of the export buffer are copied and parsed as the
				// certificate. Because Integer is immutable, exportCert cannot change this length.
				Integer len = 222;
				int exportCertresult = keyDevice.exportCert(appHandle, true, containerState, len);
				AppLog.error("-----------导出数字证书结果---------->", "..." + String.valueOf(exportCertresult));
				if (0 == exportCertresult) {
					byte[] certData = new byte[len];
					System.arraycopy(containerState, 0, certData, 0, len);
					AppLog.error("--------导出的签名证书------------>", Arrays.toString(certData));

					CertInfo certInfo = certParser.parseCert(certData);
					AppLog.error("-----------certInfo.getSerial---------->", "..." + certInfo.getSerial());
					// A certificate with no serial is reported as SAR_UNKNOWN_ERR, the same code
					// as a failed export. The two cases cannot be told apart from the callback.
					if (!ParamUtil.isEmpty(certInfo.getSerial())) {
						ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
						if (containerInfo != null) {
							certNo = containerInfo.getCertNo();
						}
						AppLog.error("----------证书编号----------->", "....." + String.valueOf(certNo));
						// On this path the method returns without calling the callback.
						// DeleteCertStatusCallback delivers the outcome later through the shared
						// resultVo.
						certRequester.updateCertStatus(containerName, appName, deviceId, certNo, certApplyNo, appId, status, new DeleteCertStatusCallback(this, updateCertStatusCallBack, status, resultVo));
						return;
					} else {
						resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
						resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
						updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
						// Codes here are logged in base 16, while getCertExtInfoByOid logs them in
						// base 10.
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
				validateResultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				validateResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				updateCertStatusCallBack.updateCertStatusCallBack(validateResultVo);
				OperationLog.record(appName, containerName, userId, operationType, 2,
						Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16),
						ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				return;
			}
		} else {
			// A validation failure is passed to the callback as is and is not recorded in
			// OperationLog.
			updateCertStatusCallBack.updateCertStatusCallBack(validateResultVo);
		}

	}

	@Override
	public void init(Context con) {
		context = con;

		pinManager = ServiceLocator.getInstance().getPinManager();
	}

	@Override
	public void checkWhiteList(Context mcontext, CheckWhiteListCallBack checkWhiteListCallBack) {
		whiteList = new WhiteListInfo();
		// The callback sits in a static field of the activity. A later checkWhiteList call
		// replaces the callback of any check still in progress.
		CheckWhiteListActivity.checkWhiteListCallBack = checkWhiteListCallBack;
		configManager.queryPhone(mcontext, new WhiteListPhoneCallback(this, checkWhiteListCallBack));
	}

	@Override
	public void applyEnterpriseCert(Enterprise enterprise, int days, String pin, ApplyEnterpriseCertCallBack callBack) {
		certType = days;
		operationType = OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		// User is cleared so that applyCertCore sees only the enterprise subject. applyUserCert
		// does the reverse with enterprise.
		user = null;
		// The no-cache marker stands in for the first pin, so this path goes through the same core
		// as applyEnterpriseCertWithPin.
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		applyCertCore(enterprise, null, firstPin, pin, callBack, null);
	}

	@Override
	public void genEnterpriseCsr(Enterprise enterprise, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		createEnterpriseCsr(enterprise, firstPin, genEnterpriseCSRCallBack);
	}

	@Override
	public void applyEnterpriseCertWithPin(Enterprise enterprise, String firstPin, int days, String pin, ApplyEnterpriseCertCallBack callBack) {
		certType = days;
		operationType = OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		user = null;
		applyCertCore(enterprise, null, firstPin, pin, callBack, null);
	}

	@Override
	public void genEnterpriseCsrWithPin(Enterprise enterprise, String firstPin, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
		createEnterpriseCsr(enterprise, firstPin, genEnterpriseCSRCallBack);
	}

	//更新证书中企业信息
	@Override
	public void updateEnterpriseInfo(Enterprise enterprise, String pin, UpdateEntInfoCallBack updateEntInfoCallBack) {
		applyCertResult = new ApplyCertResultVo();
		// The network check comes before validation, so the callback is invoked here even when the
		// other arguments would fail validation. It must not be null.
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
			operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
			String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
			// false selects the enterprise form of updateCertInfo, which takes the enterprise
			// callback.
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
		// reapplyCert takes the pins in the order second, first, third. The no-cache marker fills
		// the first slot and the caller's pin and pin2 fill the second and third.
		reapplyCert(secondPin, null, en, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, thirdPin, null, call);
	}

	@Override
	public void updateEnterpriseInfoWithPin(Enterprise enterprise, String pin, String pin2,
											UpdateEntInfoCallBack updateEntInfoCallBack) {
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
			// The pin is kept in the instance only after validation passes. A rejected call leaves
			// the earlier value in place.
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
		// Here the caller supplies all three pins: pin goes to the first slot, pin2 to the second
		// and pin3 to the third.
		reapplyCert(pin2, null, en, pin, pin3, null, call);
	}

	@Override
	public void applyUserCert(User user, int days, String pin, ApplyUserCertCallBack applyUserCertCallBack) {
		this.user = user;
		enterprise = null;
		certType = days;
		operationType = OperationConstant.APPLY_USER_CERT;
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		// The user and enterprise callbacks are exclusive. The one that does not match the subject
		// is always passed as null.
		applyCertCore(null, user, firstPin, pin, null, applyUserCertCallBack);
	}

	@Override
	public void genUserCsr(User user, GenUserCSRCallBack genUserCSRCallBack) {
		String firstPin = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
		createUserCsr(user, firstPin, genUserCSRCallBack);
	}

	//申领个人证书
	@Override
	public void applyUserCertWithPin(User user, String pin, int days, String pin2, ApplyUserCertCallBack applyUserCertCallBack) {
		this.user = user;
		enterprise = null;
		certType = days;
		operationType = OperationConstant.APPLY_USER_CERT;
		String firstPin = pin;
		applyCertCore(null, user, firstPin, pin2, null, applyUserCertCallBack);
	}

	//生成request申领pin
	@Override
	public void genUserCsrWithPin(User user, String firstPin, GenUserCSRCallBack genUserCSRCallBack) {
		createUserCsr(user, firstPin, genUserCSRCallBack);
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
			// true selects the user form of updateCertInfo, which takes the user callback and
			// leaves the enterprise one null.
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
		// Same slot order as the enterprise reissue, with the user passed and the enterprise left
		// null.
		reapplyCert(secondPin, user, null, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, thirdPin, reApplyUserCertCallBack, null);
	}

}
