package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.core.secure.service.AppInfoStore;
import com.renlelio.mkey.sof.core.secure.service.CertCipher;
import com.renlelio.mkey.sof.core.secure.service.CertParser;
import com.renlelio.mkey.sof.core.cert.apply.CertApplyApi;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.SystemInfo;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one operation at a time: each entry point overwrites fields such as
 * operationType, user, enterprise and certType before handing off to the shared flow, so two
 * overlapping operations on one instance would mix their values.
 */
public class CertApplyImpl implements CertApplyApi {

	String containerName;
	String userId;
	String appName;
	int operationType;
	CertCipher keyDevice;
	AppInfoStore containerStore;
	CertParser certParser;
	/**
	 * Static, so every instance shows the same progress dialog.
	 */
	private static RoundProcessDialog processDialog = new RoundProcessDialog();
	ApplyCertResultVo applyCertResult;
	int algkeyLen;
	byte[] certData2;
	/**
	 * -1 marks that no certificate number has been read from container info yet.
	 */
	long certNo = -1L;
	Long appHandle;

	int certType;
	boolean isDouble;

	String asyName;

	Context context;
	Enterprise enterprise;
	User user;




	public void delayCert2(final int delayType, final String certName, final DelayCertCallBack delayCertCallBack)
	{
		AppLog.e("---delay--->","delay");
		
			boolean containerInfoResult=containerStore.hasContainerInfo(appName,containerName);
			AppLog.e("---delay--->","containerInfoResult:"+containerInfoResult);
			// applyCertResult is not created in this method, so it must already exist before
			// delayCert2 is called.
			if(containerInfoResult)
			{

				// certNo is stored in the field before the branch on the change flag. Until a
				// container has been read, it keeps its initial value of -1.
				ContainerInfo containerInfo=containerStore	.getContainerInfo(appName,containerName);
				certNo=containerInfo.getCertNo();

				int certChange = containerInfo.getCertChangeFlag();
				AppLog.e("------certChange------>","\u8bc1\u4e66\u53d8\u66f4\u6807\u8bc6"+certChange);
				AppLog.e("------isDouble------>","\u5355\u53cc\u8bc1\u4e66\u6807\u8bc6"+ isDouble);
				// Dispatch on the container's change flag. SUCESS goes on with the delay,
				// DELAY_CERT resumes the pending delay through the retry callback, and UPDATE_CERT
				// or any other value rejects the request. The callback receives the result in
				// every branch.
				if(certChange == ParamConstant.SUCESS)
				{
					delayCert3(delayType,certName,delayCertCallBack);
				}
				else if(certChange == ParamConstant.DELAY_CERT)
				{
					//\u9875\u9762\u6709\u5ef6\u671f\u7684\u65f6\u5019\uff0c\u56de\u8c03\u539f\u8bf7\u6c42
					DelayCertRetryCallback  retry=new DelayCertRetryCallback(this,delayType,certName,delayCertCallBack);
					// The retry callback holds the original delayType, certName and callback, so
					// the request can be repeated once the pending delay is resumed.
					resumeDelay(retry);
				}
				else if(certChange == ParamConstant.UPDATE_CERT)
				{

					applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultCode());
					applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getResultDesc());
					delayCertCallBack.delayCertCallBack(applyCertResult);
					OperationLog.record(appName, containerName, userId, operationType, 2,ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultCode()+"",ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultDesc());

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
				// No stored container info for this appName and containerName means there is no
				// certificate to delay.
				applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				delayCertCallBack.delayCertCallBack(applyCertResult);
				OperationLog.record(appName, containerName, userId, operationType, 2,ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()+"",ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			}

	}
	


	@Override
	public void updateCert2(int certType, String appName, UpdateCertCallBack updateCertCallBack)
	{

		// operationType is set before the shared flow runs; the OperationLog.record calls in this
		// class read that field.
		this.operationType = OperationConstant.UPDATE_CERT;
		updateCert3(certType, ParamConstant.PIN_TYPE_WITHOUT_CACHE, updateCertCallBack);

	}



	/**
	 * \u663e\u793a\u8fdb\u5ea6\u6761
	 */
	public void showProcessDialog(Context context){

		processDialog.showRoundProcessDialogloading(context);

	}


	@Override
	public void applyEnterpriseCert2(Enterprise enterprise, int certType, String appName, ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {

		this.certType = certType;
		this.operationType =  OperationConstant.APPLY_ENTERPRISE_CERT;
		this.enterprise = enterprise;
		// Clearing user makes the enterprise the only subject of this application. applyUserCert2
		// does the reverse.
		this.user=null;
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
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// In this method the result object is created only on the network-failure path.
			applyCertResult= new ApplyCertResultVo();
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
		// Only a SAR_OK validation result lets the update go ahead. Any other code is passed to
		// the callback together with the validator's description.
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			this.enterprise = ent;
			this.operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
			// false selects the enterprise update, so the user callback is passed as null.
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
		// Exactly one of user and enterprise is given, together with the callback that matches it.
		// Here that is the enterprise and its callback.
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

		// Created first, so both the network failure and the validation failure below have a
		// result object to fill in.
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
			// true selects the user update, so the enterprise callback is passed as null.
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
		// User variant: the enterprise argument and the enterprise callback are null.
		reapplyCert(appName, user, null, ParamConstant.PIN_TYPE_WITHOUT_CACHE, certApplyNo, reapplyUserCertCallBack, null);
	}


	@Override
	public List<UserCert> listUserCerts() {
		String[] appNames = new String[50];
		List<UserCert> userCertList = new ArrayList<UserCert>();
		// The device is opened here only when MKeyManager has not been initialized. If opening
		// fails, the method returns null with SAR_UNKNOWN_ERR.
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
		// Enumeration fills the fixed 50-slot array. The loop stops at the first empty name, so at
		// most 50 applications are read and any name after an empty slot is skipped.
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
				// Each loop iteration starts from this fixed value before openApplication is
				// called.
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
							if (containerInfo.getIsCertImport() == 1)
							{
								Long containerHandle = 293L;
								if (keyDevice.openContainer(appHandle, eachContainerName, containerHandle) == 0)
								{
									Integer certDataLenth = 278;
									byte[] certData = new byte[2000];
									if (keyDevice.exportCertificate(containerHandle, true,certData,certDataLenth) == 0) 
									{
										k = k + 1;
										// The parser gets an array of exactly certDataLenth bytes
										// rather than the whole 2000-byte buffer. For example, a
										// length of 278 copies bytes 0 to 277.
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
					// An application is added only when at least one certificate from it was
					// exported and parsed. Applications with no such containers leave no entry.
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
			// The outcome code goes into the static ProcessCode fields, not into the return value.
			// An empty result returns null with SAR_CERT_NOT_EXIST, never an empty list.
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
		ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
		return null;
	}



	@Override
	public UserCert getUserCert() {

		String[] containerNames = new String[20];
		List<CertInfo> certInfoList = new ArrayList<CertInfo>();
		// Needs MKeyManager to be initialized, and reads from the instance's appHandle and appName
		// fields. Without initialization it returns null with SAR_NOT_INITIALIZE.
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
				// Limited to the 20 slots of containerNames. The scan ends at the first empty
				// name.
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
								// Same trimming as in listUserCerts: only the first certDataLenth
								// bytes of the 2000-byte buffer are parsed.
								byte[] fourCertData = new byte[certDataLenth];
								System.arraycopy(certData, 0, fourCertData, 0, certDataLenth);
								CertInfo certInfo = certParser.parse(fourCertData);
								AppLog.e("---\u83b7\u53d6\u7528\u6237\u8bc1\u4e66-->>","--\u5e94\u7528\u540d-->>"+appName + "--\u5bb9\u5668\u540d-->>" + eachContainerName);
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
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
				}
			}
		}
		else 
		{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
			ProcessCode.resultDesc= ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
		}
		return null;
	}


	@Override
	public void finalize() {
		
	}


}
