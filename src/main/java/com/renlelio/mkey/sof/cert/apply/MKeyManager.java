/*
 * Manages one software cryptographic device application on Android. It brings the device and a
 * named application up, then hands out per-container operation objects for certificate, signature,
 * asymmetric, symmetric and PKCS#7 work. initialize must succeed first: it sets the static
 * initialized flag and the appName and appHandle fields that the container getters check or pass
 * on. Application and container names are digests computed by hashData through the device API, and
 * an existing container is found again by recomputing the digest from the same inputs. Each getter
 * validates input, opens a container, builds an algorithm-specific implementation, registers the
 * shared handles with an observer from ServiceFactoryImpl, and records its outcome in the static
 * ProcessCode fields that getLastResult reads.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.asymmetric.impl.AltCallbackAsymmetric;
import com.renlelio.mkey.sof.asymmetric.impl.AltCallbackAsymmetricAlt;
import com.renlelio.mkey.sof.asymmetric.impl.AltCallbackAsymmetricAltB;
import com.renlelio.mkey.sof.asymmetric.impl.AltCallbackAsymmetricB;
import com.renlelio.mkey.sof.asymmetric.impl.AltPinAsymmetric;
import com.renlelio.mkey.sof.asymmetric.impl.AltPinAsymmetricAlt;
import com.renlelio.mkey.sof.asymmetric.impl.CallbackAsymmetric;
import com.renlelio.mkey.sof.asymmetric.impl.CallbackAsymmetricAlt;
import com.renlelio.mkey.sof.asymmetric.impl.PinAsymmetric;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithoutPinB;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithoutPinB;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithoutPinB;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.factory.ServiceFactory;
import com.renlelio.mkey.sof.core.service.api.KeyCacheService;
import com.renlelio.mkey.sof.core.factory.impl.ServiceFactoryImpl;
import com.renlelio.mkey.sof.core.store.local.AppDao;
import com.renlelio.mkey.sof.core.store.local.ContainerStore;
import com.renlelio.mkey.sof.core.store.local.DeviceApi;
import com.renlelio.mkey.sof.core.store.local.StorageManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.pkcs.impl.Pkcs7WithPinImpl;
import com.renlelio.mkey.sof.pkcs.impl.Pkcs7WithoutPinImpl;
import com.renlelio.mkey.sof.pkcs.impl.Pkcs7WithoutPinImplE;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithoutPinB;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithoutPinB;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithoutPinB;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithoutPinE;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithoutPinE;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithoutPinE;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithoutPinE;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.CheckUtil;
import com.renlelio.mkey.sof.utils.LogUtil;
import com.renlelio.mkey.sof.utils.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *Title: MKey密码设备应用管理者<p>
 *Description: 密码设备应用管理者<p>
 */
public class MKeyManager implements KeyCacheService {


	/**
	 * Scratch buffers and their integer parameters are handed unchanged to deviceApi.initHash on
	 * every hashData call. Because they are static, every MKeyManager instance and the static
	 * hashData share them.
	 */
	private static byte[] hashBufferA = new byte[10];
	private static byte[] hashBufferB = new byte[10];
	private static int hashParamA=0;
	private static int hashParamB=0;
	StorageManager storageManager;
	/**
	 * Static because the static hashData needs it. The constructor and every hashData call
	 * reassign it from ServiceFactoryImpl, so all instances share the most recently fetched
	 * DeviceApi.
	 */
	static DeviceApi deviceApi;
	/**
	 * Set by initializeBase, either from the stored MKeyInfo or as a fresh UUID with its dashes
	 * removed. It keys the device's init-flag and status rows and is passed to the observers on
	 * registration.
	 */
	String mKeyId;
	CertService certService;
	AppDao appDao;
	ContainerStore containerStore;
	String businessUserName;
	String businessNo;
	String serviceType;
	String containerName;
	String appName;
	/**
	 * Starting handle values for the device API. appHandle changes only through setAppHandle.
	 * containerHandle is overwritten by whichever getter last opened or prepared a container, so
	 * observers registered later receive the most recent value.
	 */
	Long appHandle = 0xD1L;
	Long containerHandle = 0xCEL;

	Context context;
	/**
	 * Static flag that markOpened sets to true after the application is opened or created. The
	 * container getters, deleteKey, changePin and getUserCert refuse to work until it is set.
	 * Nothing in this class sets it back to false, so it stays true across instances.
	 */
	public static boolean initialized;
	
	/**
	 * Static handle that only getCertOperWithoutPinB assigns, to 0xC8. Until that getter runs it
	 * is null, and whatever it holds is what initializeMKey, deleteKey and the PKCS#7 getters pass
	 * along.
	 */
	static Long defaultHandle;

	/**
	 * Status codes for device and application records. initializeBase starts from failStatus (-1),
	 * which checkInitState then reads as "no usable application, create one".
	 */
	final int unknownStatus=-2;
	final int failStatus = -1;
	final int normalStatus = 0;
	final int lockedStatus = 1;
	final int revokedStatus = 2;
	
	/**
	 * Pulls all collaborators from the ServiceFactoryImpl singleton. The assignment to deviceApi
	 * writes the static field, replacing the instance shared with earlier managers.
	 */
	public MKeyManager(Context context) {
		this.context = context;
		this.storageManager = ServiceFactoryImpl.getInstance().getStorageManager();
		this.deviceApi = ServiceFactoryImpl.getInstance().getDeviceApi();
		this.certService = ServiceFactoryImpl.getInstance().getCertService();
		this.containerStore = ServiceFactoryImpl.getInstance().getContainerStore();
		this.appDao = ServiceFactoryImpl.getInstance().getAppDao();
	}

	/**
	 * 初始化MKey应用
	 * 
	 * @param businessUserName
	 * @param businessNo
	 * @param appToken
	 * @param callback
	 */
	@Override
	public void initialize(String businessUserName, String businessNo,
			 String appToken, InitializeCallBack callback) {

		// Stored before validation so that markOpened and initializeMKey can use them later.
		// initializeBase stores businessUserName again after its parameter check.
		this.businessNo = businessNo;
		this.businessUserName = businessUserName;
		/**
		 * 1、初始化接口基础流程
		 * 参数检测、设备是否存在、如存在连接设备、
		 * 设备连接成功，判断应用是否可以进行下一步操作
		 */
		int appStatus = initializeBase(businessUserName, businessNo, appToken,
				callback);
		//初始化接口异常结束
		if(appStatus==-2)
			return;
		
		// initializeBase has already saved an MKeyInfo if none existed, so this lookup finds a
		// record. appStatus is passed twice: once as the application status that is checked for
		// stop or cancellation, and once as openResult, where -1 selects creating the application
		// instead of opening it. Example: an app record with status 0 gives openResult 0, so the
		// existing application is opened; no record gives -1, so it is created.
		int deviceStatus = appDao.getMKeyInfo().getmKeyStatus();
		checkInitState(deviceStatus, appStatus, appStatus, callback);
		
	}


	/**
	 * Marks the manager usable and tells the certificate observer which application, business data
	 * and handle later operations belong to. Both success paths of initialization call it.
	 */
	protected void markOpened() {
		this.initialized = true;
		ServiceFactoryImpl.getInstance().getCertOperObserver().registerApp(appName, businessNo,
				businessUserName, appHandle);
	}
	
	/**
	 * 根据设备与应用状态，创建应用（openResult为-1时）或打开应用
	 */
	protected void checkInitState(int mKeyStatus,int appStatus,int openResult,InitializeCallBack callBack){
		// The init flag is written before the status check, so it is recorded even when the device
		// turns out locked or revoked and no application is opened.
		appDao.updateMKeyInitFlag(mKeyId, 1);
		// handleDeviceStatus reports any blocking state to the callback itself and returns false,
		// so nothing more is reported here in that case.
		if(handleDeviceStatus(mKeyStatus,appStatus,callBack)){
			if(openResult==-1){
				initializeMKey(callBack);
			}else{
				openApplication(callBack);
			}
		}
	}

	/**
	 * Returns -2 when it has already reported a failure to the callback; initialize relies on -2
	 * meaning "stop, callback done". Otherwise it returns an application status. That is the
	 * stored app status, with -1 mapped to 0, when both the device record and the app record
	 * already existed, and -1 when either was missing.
	 */
	public int initializeBase(String businessUserName, String businessNo,
			String appToken, InitializeCallBack callback) {
		/*参数校验*/
		ResultVo resultVo = new ResultVo();
		// The map keys name the fields for CheckUtil.validateParams. Its result code is compared
		// with SAR_OK, and a failing ResultVo is forwarded to the callback unchanged.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("businessUserName", businessUserName);
		map.put("businessNO", businessNo);
		map.put("appToken", appToken);
		ResultVo resultCheck = CheckUtil.validateParams(map);
	
		if(resultCheck.getResultCode()!=ResultCodeConstant.SAR_OK.getResultCode()){
			callback.initializeCallBack(resultCheck);
			return -2;
		}else{
			LogUtil.e("---初始化接口基础流程--->>", "参数校验成功");
		}
		this.businessUserName = businessUserName;
		boolean  mKeyExisted = true;
		// A missing device record means a first run. A new ID is generated and saved, and
		// mKeyExisted becomes false, which later leaves status at -1 so the application is created
		// rather than opened.
		MKeyInfo mKeyInfo = appDao.getMKeyInfo();
		int status = failStatus;
		if (mKeyInfo == null) {
			mKeyId = UUID.randomUUID().toString().replaceAll("-", "");
			mKeyInfo = new MKeyInfo();
			mKeyInfo.setmKeyId(mKeyId);
			// saveMKeyInfo returning -1 is the failure signal. The caller then gets
			// SAR_IN_DATA_ERR and initialization stops with -2.
			if (appDao.saveMKeyInfo(mKeyInfo)==-1) {
				resultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
				callback.initializeCallBack(resultVo);
				return -2;
			}
			LogUtil.e("---初始化接口基础流程--->>",
					"软密码设备不存在，生成成功，ID为：" + mKeyId);
			mKeyExisted = false;
		} else {
			mKeyId = mKeyInfo.getmKeyId();
			LogUtil.e("---初始化接口基础流程--->>",
					"软密码设备存在，ID为：" + mKeyId);
		}
		
		// The device must be initialized before hashData runs, because the application name is a
		// digest produced through the device API.
		int contDeviceCode = connectDevice();
		if (contDeviceCode == 0) {//连接设备成功
			// The application name is derived only from the business user name. Re-running with
			// the same user name recomputes the name used to find the app record and the device
			// application.
			appName = hashData(this.businessUserName,null);
			LogUtil.e("---初始化接口基础流程--->>","businessUserName:"+this.businessUserName  + "---应用名为：" + appName);
			if(appName!=null){
				//检索数据库是否有此应用和当前秘钥设备是否存在
				AppInfo appInfo = appDao.getAppInfo(appName);
				if(mKeyExisted && appInfo != null){//数据库应用存在且秘钥设备存在
					status = appInfo.getAppStatus();
					// A stored status of -1 is treated as normal (0), so an existing application
					// in that state is opened instead of recreated.
					if (status == -1) {
						status = 0;
					}
				}
			}else{
				// A null digest means hashing failed in the device; it is reported as
				// SAR_NOT_INITIALIZE.
				resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
				callback.initializeCallBack(resultVo);
				return -2;
			}
		}else{//连接设备失败
			resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
			callback.initializeCallBack(resultVo);
			return -2;
		}
		return status;
	}

	/**
	 * Initializes the device with the package name, file path and ID that SystemUtil supplies. The
	 * local mKeyId comes from SystemUtil and is not the field set in initializeBase. The returned
	 * device code is 0 on success.
	 */
	private int connectDevice() {

		SystemUtil systemUtil = new SystemUtil(context);
		String filePath = systemUtil.getFilePath();
		String packageName = systemUtil.getPackageName();
		String mKeyId = systemUtil.getMKeyId();
		int contDeviceCode = deviceApi.initDevice(packageName, filePath,
				mKeyId);
		return contDeviceCode;
	}
	/**
	 * 打开应用
	 * 
	 * @param callBack
	 * @return
	 */
	protected boolean openApplication(InitializeCallBack callBack) {
		int openApp;
		LogUtil.e("-----打开应用---->>", "入参:---appName:"+appName+"----appHandle:"+appHandle);
		// openApp receives the current appHandle. Its result alone decides between marking the
		// manager opened with SAR_OK and reporting SAR_NOT_INITIALIZE.
		openApp =deviceApi.openApp(appName, appHandle);
		LogUtil.e("-----打开应用---->>", "结果:---openResult:" + openApp);
		LogUtil.e("-----打开应用---->>", "结果:----appHandle:"+appHandle);
		if (openApp == SecureResultConstant.SAR_OK.getResultCode()) {
			markOpened();
			ResultVo resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			callBack.initializeCallBack(resultVo);
			return true;
		} else {
			ResultVo resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc());
			callBack.initializeCallBack(resultVo);
			return false;
		}

	}

	/**
	 * 初始化mkey
	 * @param callBack
	 */
	protected void initializeMKey(InitializeCallBack callBack) {
		int result;
		String retryTimes = ConstantPartOfConfig.pin_retry_times;
		// The application PIN is not a user value: it is the digest of
		// ParamConstant.MKeyDefultPin. deleteKey derives the PIN for a recreated application in
		// the same way.
		String mkeyPin = hashData(ParamConstant.MKeyDefultPin,defaultHandle);
		// The retry count comes from configuration text, and Integer.valueOf throws
		// NumberFormatException if that text is not a whole number. 0x10 is passed through to
		// createApp as given.
		result = deviceApi.createApp(appName, mkeyPin,
				Integer.valueOf(retryTimes), 0x10, appHandle);
		// Only after the device creates the application is the app record saved and the manager
		// marked opened. The record has status 0, is not uploaded and has no PIN set.
		if(result==SecureResultConstant.SAR_OK.getResultCode()){
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(appName);
			appInfo.setAppStatus(0);
			appInfo.setAppIsUpload(0);
			appInfo.setBusinessUserName(businessUserName);
			appInfo.setBusinessNo(businessNo);
			appInfo.setIsPinSet(0);
			appDao.saveApp(appInfo);
			markOpened();
			ResultVo resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			callBack.initializeCallBack(resultVo);
		}else{
			ResultVo resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc());
			callBack.initializeCallBack(resultVo);
		}
	}
	
	
	/**
	 * Returns true when initialization may continue, and false after it has already sent a result
	 * to the callback. Both statuses are written to storage first, whatever the outcome. Device
	 * status 1 stops with SAR_MKEY_LOCKED, 2 wipes containers and applications, and 0 goes on to
	 * check the application status. Any other device status lets initialization continue.
	 */
	boolean handleDeviceStatus(int mkeyStatus,int appStatus,InitializeCallBack callBack){
		ResultVo resultVo = new ResultVo();
		LogUtil.e("---Mkey初始化--判断软密码、应用状态--->>", "软密码设备状态"+mkeyStatus+"应用状态："+appStatus);
		appDao.updateMKeyStatus(mKeyId, mkeyStatus);
		appDao.updateAppStatus(appName, appStatus);
		switch (mkeyStatus) {
		case 1:
			resultVo.setResultCode(ResultCodeConstant.SAR_MKEY_LOCKED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_MKEY_LOCKED.getResultDesc());
			callBack.initializeCallBack(resultVo);
			return false;
		// Revocation wipes local state. All container records are cleared, then up to 0x32 (50)
		// application names are listed from the device and each is deleted, stopping at the first
		// empty slot. App records in storage are not removed on this path.
		case 2:
			appDao.clearAllContainers();
			String[] arrAppName = new String[0x32];
			deviceApi.listApps(arrAppName);
			for( int i=0;i<0x32;i++){
				String name = arrAppName[i];
				if(CheckUtil.isEmpty(name)){
					break;
				}
				deviceApi.deleteApp(name);
			}
			resultVo.setResultCode(ResultCodeConstant.SAR_MKEY_REVOKED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_MKEY_REVOKED.getResultDesc());
			callBack.initializeCallBack(resultVo);
			return false;
		case 0:
			// Application status 1 blocks with SAR_APPLICATION_NAME_STOP but keeps the
			// application. Status 2 removes the app record, its container records and the device
			// application before reporting SAR_APPLICATION_NAME_CANLL. Any other status, including
			// -1 for a missing record, returns true.
			if(appStatus==1){
				resultVo.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultDesc());
				callBack.initializeCallBack(resultVo);
				return false;
			}else if(appStatus == 2){
				appDao.deleteAppInfo(appName);
				appDao.deleteContainerInfo(appName);
				deviceApi.deleteApp(appName);
				resultVo.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultDesc());
				callBack.initializeCallBack(resultVo);
				return false;
			}else{
				return true;
			}
		default:
			break;
		}
		return true;
	}

	/**
	 * Returns 0 and does nothing with its arguments.
	 */
	protected int onCallback(int code, int status, int remainCount, String infoStr) {
		return 0;
	}

	/**
	 * Replaces the application handle here and in all five operation observers, so every observer
	 * holds the same handle as this manager. deleteKey calls it after recreating the application.
	 */
	@Override
	public void setAppHandle(Long appHandle) {
		this.appHandle = appHandle;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance();
		serviceFactory.getAsymmetricObserver().setAppHandle(appHandle);
		serviceFactory.getCertOperObserver().setAppHandle(appHandle);
		serviceFactory.getSymmetricObserver().setAppHandle(appHandle);
		serviceFactory.getPkcs7Observer().setAppHandle(appHandle);
		serviceFactory.getSignatureObserver().setAppHandle(appHandle);
	}

	/**
	 * hash摘要
	 * 
	 * @param src
	 * @return
	 */
	public static String hashData(String src,Long handle) {
		// Computes a Base64 digest string of src through the device API, or returns null if either
		// hash step fails. The device API is re-fetched so that this static method works even
		// before any constructor has run.
		deviceApi = ServiceFactoryImpl.getInstance().getDeviceApi();
		byte[] hashDataByte;
		// The handle argument is replaced by 200 before use, so the values callers pass, null or
		// defaultHandle, do not change the result.
		handle = 200L;
		String contReqData = null;
		int initHash = deviceApi.initHash(1, hashBufferA, hashParamA, hashBufferB, hashParamB, handle);
		LogUtil.e("---hashResult----->", initHash+"...");
		LogUtil.e("---hashhandle----->", handle+"...");
		// A non-zero initHash result clears handle. That skips both the update and the release
		// below and leaves contReqData null.
		if(initHash != 0){
			handle = null;
		}
		if(handle != null){
			Integer hashLen = 200;
			// The digest is written into the 64-byte hashDataByte array. It is encoded only when
			// updateHash returns 0.
			hashDataByte = new byte[64];
			int updateHash = deviceApi.updateHash(handle, src.getBytes(), src.getBytes().length, hashDataByte, hashLen);
			if(updateHash == 0){
				// Slash and backslash characters are removed from the Base64 text. The result is
				// used as an application or container name, and callers treat a null or empty
				// result as failure.
				contReqData = Base64Util.encode(hashDataByte, hashLen.intValue());
				contReqData = contReqData
						.replace("/", "").replace("\\", "");
			}
			// the digest may serve as a PIN, so only its presence is logged
			LogUtil.e("---new String(hashDataByte)----->", (contReqData == null ? "null" : "***")+"...");
		}
		// The release runs whether or not updateHash succeeded, but only for a handle that
		// initHash accepted.
		if(handle != null){
			deviceApi.releaseHash(handle);
		}
		
		return contReqData;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
		ServiceFactory serviceManager = ServiceFactoryImpl
				.getInstance();
		// Only the context and certService are refreshed. The other collaborators fetched by the
		// constructor stay as they were.
		this.certService =serviceManager.getCertService();
	}
	

	/**
	 * 获取证书Operation服务（无口令）
	 * 
	 */
	@Override
	public CertOperWithoutPin getCertOperWithoutPin(
			String certApplyNO,String userCN,String algorithm,
			int keyLen, boolean bGenCSR) {
		// Builds a certificate-operation object without PIN for the container named by the digest
		// of certApplyNO + userCN + algorithm. The checks run in this order: all three present and
		// a key length of 1024, 2048 or 256; certApplyNO at most 16 and userCN at most 128
		// characters; algorithm and length matching; then the application open. Each failure sets
		// ProcessCode and returns null.
		LogUtil.e("----------->", "dfsdfsaf");
		LogUtil.e("algorithm", algorithm+"11111");
		/**
		 * 参数校验
		 */
		LogUtil.e("algKeyLen", keyLen+"====>");
		if(CheckUtil.isEmpty(certApplyNO)||CheckUtil.isEmpty(userCN)||CheckUtil.isEmpty(algorithm)||
				!(keyLen==1024 ||keyLen==2048  ||keyLen==256)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}else{
			LogUtil.e("参数校验通过", algorithm+"11111");
		}
			if(certApplyNO.length() > 16 || userCN.length() > 128)
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
						.getResultDesc();
				return null;
			}

		LogUtil.e("------算法------>", "结果："+algorithm);
		LogUtil.e("------模长------>", "结果："+keyLen);
		// Cross-checks the algorithm against the key length. Example: RSA with 256 passes the
		// first check but fails here, and SM2_1 with 2048 also fails here. Algorithm names other
		// than RSA, SM2_1 and THRESHOLD get no length pairing check.
		if(("RSA".equals(algorithm)&&!(1024==keyLen || 2048==keyLen))
				||(("SM2_1".equals(algorithm)||"THRESHOLD".equals(algorithm)) &&256!=keyLen)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}
		
		
		// The initialized check comes after all input checks, so bad input is reported as a data
		// error even on an unopened application.
		if (!initialized) {// 判断应用是否已打开
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc();
			return null;
		}
		
		
		String containerName = null;
		/**
		 * 利用摘要方法获取容器名
		 * 证书申请单号+用户通用名+算法
		 */
		String nameSource =certApplyNO + userCN+algorithm;
		// The three strings are concatenated with no separator. So certApplyNO "12" with userCN
		// "3A" and certApplyNO "123" with userCN "A" give the same input, and therefore the same
		// container name.
		containerName = hashData(nameSource,null);
		LogUtil.e("--sm3Hash--containerName------>", containerName);
		if(CheckUtil.isEmpty(containerName)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc();
			return null;
		}
		CertOperWithoutPin certOper = null;
		// A container record with a non-empty name leads to opening that container on the device.
		// Otherwise nothing is opened, and containerHandle keeps its previous value when it is
		// registered.
		ContainerInfo containerInfo = appDao
				.getContainerInfo(appName, containerName);
		if (containerInfo != null
				&& !CheckUtil.isEmpty(containerInfo.getContainerName())) {
			// This path sets containerHandle to 0 before opening. The same value is then given to
			// the observer through register.
			containerHandle = 0L;
			
			// A non-zero open result stops with SAR_UNKNOWN_ERR, and no object is created or
			// registered.
			int openContainer = deviceApi.openContainer(appHandle,
					containerName, containerHandle);
			if (openContainer != 0) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultDesc();
				return null;
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
						.getResultDesc();
				
				
				// The implementation is chosen from the asymmetric family that AlgorithmConstants
				// maps the algorithm to. When none of the three names matches, certOper stays null
				// and null is returned with SAR_OK still in ProcessCode.
				if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					RsaCertOperWithoutPin rsa = new RsaCertOperWithoutPin();
					certOper = rsa;
					rsa.attachContext(context);
				}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					Sm2CertOperWithoutPin sm2 = new Sm2CertOperWithoutPin();
					certOper = sm2;
					sm2.attachContext(context);
				}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					ThresholdCertOperWithoutPin threshold = new ThresholdCertOperWithoutPin();
					certOper = threshold;
					threshold.attachContext(context);
				}
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
					.getResultDesc();
			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				RsaCertOperWithoutPin rsa = new RsaCertOperWithoutPin();
				certOper = rsa;
				rsa.attachContext(context);
			}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName((algorithm)))){
				Sm2CertOperWithoutPin sm2 = new Sm2CertOperWithoutPin();
				certOper = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				ThresholdCertOperWithoutPin threshold = new ThresholdCertOperWithoutPin();
				certOper = threshold;
				threshold.attachContext(context);
			}
		}
		// Registration passes the local digest-based containerName, not the field, together with
		// appHandle, containerHandle and the request data.
		if (certOper != null) {
			ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance();
			serviceFactory.getCertOperObserver().register(this.mKeyId, this.businessNo,this.businessUserName,
					certApplyNO,userCN,appName,appHandle, containerName,
					containerHandle, algorithm,keyLen,bGenCSR);
		}
		return certOper;
	}

	/**
	 * 获取证书Operation服务（无口令）
	 * 
	 */
	@Override
	public CertOperWithoutPin getCertOperWithoutPinB(String certApplyNO, String userCN, String algorithm,
			int algKeyLen, boolean bGenCSR) {
		/**
		 * 参数校验
		 */
		if(CheckUtil.isEmpty(certApplyNO)||CheckUtil.isEmpty(userCN)||CheckUtil.isEmpty(algorithm)||
				!(algKeyLen==1024 ||algKeyLen==2048  ||algKeyLen==256)){
			// Uses the same input rules as getCertOperWithoutPin. A missing field or a key length
			// outside 1024, 2048 and 256 gives SAR_IN_DATA_ERR. A certApplyNO over 16 or a userCN
			// over 128 characters gives SAR_IN_DATA_LEN_ERR.
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}else if(certApplyNO.length() > 16 || userCN.length() > 128){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
					.getResultDesc();
			return null;
		}

		//根据算法不同，密钥长度不同
		LogUtil.e("------算法------>", "结果："+algorithm);
		LogUtil.e("------模长------>", "结果："+algKeyLen);
		if(("RSA".equals(algorithm)&&!(1024==algKeyLen || 2048==algKeyLen))
				||(("SM2_1".equals(algorithm)||"THRESHOLD".equals(algorithm)) &&256!=algKeyLen)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}
		
		
		if (!initialized) {// 判断应用是否已打开
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc();
			return null;
		}
		
		String nameSource =certApplyNO + userCN+algorithm;
		Long conHandle = 0XC8L;
		// This is the only assignment to the static defaultHandle in this class. Calling this
		// getter therefore changes what initializeMKey, deleteKey and the PKCS#7 getters pass on
		// afterwards.
		defaultHandle = conHandle;
		String containerName = hashData(nameSource,null);
		if(CheckUtil.isEmpty(containerName)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc();
			return null;
		}

		CertOperWithoutPin certOper = null;
		ContainerInfo containerInfo = appDao
				.getContainerInfo(appName,containerName);
		
		// Unlike getCertOperWithoutPin, only a null record counts as missing here; a record with
		// an empty name goes to the open branch. With no record nothing is opened, and
		// containerHandle is left as it was.
		if(containerInfo==null){
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
					.getResultDesc();
			LogUtil.e("----------algorithm----------->", "algorithm的值"+algorithm);
			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				RsaCertOperWithoutPinB rsa = new RsaCertOperWithoutPinB();
				certOper = rsa;
				rsa.attachContext(context);
			}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				LogUtil.e("----------进入sm2方法--------------->", "进入SM2方法");
				Sm2CertOperWithoutPinB sm2 = new Sm2CertOperWithoutPinB();
				certOper = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				ThresholdCertOperWithoutPinB threshold = new ThresholdCertOperWithoutPinB();
				certOper = threshold;
				threshold.attachContext(context);
			}
			
		}else{
			// An existing container is opened with the fixed handle 0xC8, which is also stored in
			// containerHandle for registration.
			containerHandle = conHandle;
			
			int openContainer = deviceApi.openContainer(appHandle,
					containerName, containerHandle);
			if (openContainer != 0) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultDesc();
				return null;
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
						.getResultDesc();

				
				
				if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					RsaCertOperWithoutPinB rsa = new RsaCertOperWithoutPinB();
					certOper = rsa;
					rsa.attachContext(context);
				}else if("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					Sm2CertOperWithoutPinB sm2 = new Sm2CertOperWithoutPinB();
					certOper = sm2;
					sm2.attachContext(context);
				}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
					ThresholdCertOperWithoutPinB threshold = new ThresholdCertOperWithoutPinB();
					certOper = threshold;
					threshold.attachContext(context);
				}
			}
		}
		if (certOper != null) {
			ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
			serviceFactory.getCertOperObserver().register(this.mKeyId, this.businessNo,this.businessUserName,
					certApplyNO,userCN,appName,appHandle, containerName,
					containerHandle, algorithm,algKeyLen,bGenCSR);
		}
		return certOper;
	}

	
	@Override
	public SignatureWithoutPin getSignatureWithoutPinB(String certApplyNO,
			String userCN, String algorithm,String keyAlg) {
		// serviceType must be set before prepareSignContainer, which calls equals on it to choose
		// between the signAlg and symAlg validation keys; a null value there would throw.
		serviceType = "signature";
		
		// On success prepareSignContainer has already set the containerName and containerHandle
		// fields that register reads below.
		int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
		LogUtil.e("结果码","结果码"+resCode);
		
		SignatureWithoutPin signService = null;
		if (resCode ==SecureResultConstant.SAR_OK.getResultCode()) {
			// The implementation family comes from keyAlg, the signature algorithm. The algorithm
			// argument only went into the container name.
			if("SM2".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				Sm2SignatureWithoutPinB sm2 = new Sm2SignatureWithoutPinB();
				signService  = sm2;
				sm2.attachContext(context);
			}else if("RSA".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				RsaSignatureWithoutPinB rsa = new RsaSignatureWithoutPinB();
				signService = rsa;
				rsa.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				ThresholdSignatureWithoutPinB threshold = new ThresholdSignatureWithoutPinB();
				signService = threshold;
				threshold.attachContext(context);
			}
		}
		// ProcessCode is set to SAR_OK only when an implementation was built. Otherwise it keeps
		// whatever prepareSignContainer set.
		if (signService != null) {
			ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
			serviceFactory.getSignatureObserver().register(mKeyId,appName,businessUserName,appHandle,
					containerName, containerHandle,  algorithm,keyAlg);
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		}
		return signService;
	}
	
	@Override
	public SignatureWithoutPin getSignatureWithoutPin(String certApplyNO,
			String userCN, String algorithm,String keyAlg) {
		// Same flow as getSignatureWithoutPinB; only the signature classes built differ.
		serviceType = "signature";
		
		int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
		LogUtil.e("结果码","结果码"+resCode);
		
		SignatureWithoutPin signService = null;
		if (resCode ==SecureResultConstant.SAR_OK.getResultCode()) {
			if("SM2".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				Sm2SignatureWithoutPin sm2 = new Sm2SignatureWithoutPin();
				signService  = sm2;
				sm2.attachContext(context);
			}else if("RSA".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				RsaSignatureWithoutPin rsa = new RsaSignatureWithoutPin();
				signService = rsa;
				rsa.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				ThresholdSignatureWithoutPin threshold = new ThresholdSignatureWithoutPin();
				signService = threshold;
				threshold.attachContext(context);
			}
		}
		if (signService != null) {
			ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
			serviceFactory.getSignatureObserver().register(mKeyId,appName,businessUserName,appHandle,
					containerName, containerHandle,  algorithm,keyAlg);
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		}
		return signService;
		
	}

	// 校验参数获取容器和打开容器
	private int prepareSignContainer(String certApplyNO, String userCN,
			String algorithm,String keyAlg) {
		
		/**
		 * 参数校验
		 */
		Long conHandle = 0XC8L;
		// Returns -1 for invalid parameters, -2 when the application is not open, -3 when hashing
		// fails, -4 when no container record exists and -5 when the device cannot open the
		// container. On success it returns the device's SAR_OK code. Every failure except -3 also
		// sets ProcessCode; -3 leaves the previous value.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("certApplyNO", certApplyNO);
		map.put("userCN", userCN);
		map.put("algorithm", algorithm);
		// keyAlg is validated under symAlg for symmetric callers and under signAlg for everything
		// else.
		if(serviceType.equals("symmetric")){
			map.put("symAlg", keyAlg);
		}else{
			map.put("signAlg", keyAlg);
		}
		ResultVo resultVo = CheckUtil.validateParams(map);
	
		if(resultVo.getResultCode()!=ResultCodeConstant.SAR_OK.getResultCode()){
			ProcessCode.resultCode =resultVo.getResultCode();
			ProcessCode.resultDesc =resultVo.getResultDesc();
			return -1;
		}else{
			LogUtil.e("获取签名类实例", "校验参数通过");
		}
		if (!initialized) {// 判断应用是否已打开
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc();
			return -2;
		}else{
			LogUtil.e("获取签名类实例", "初始化通过");
			LogUtil.e("获取签名类实例certApplyNO:", certApplyNO+"初始化通过");
			LogUtil.e("获取签名类实例userCN:", userCN+"初始化通过");
			LogUtil.e("获取签名类实例algorithm:", algorithm+"初始化通过");
		}
		/**
		 * 利用摘要方法获取容器名
		 * 证书申请单号+用户通用名+算法
		 */
		String nameSource =certApplyNO + userCN+algorithm;
		LogUtil.e("获取签名类实例", "容器名摘要之前的值"+nameSource);
		String containerName = hashData(nameSource,null);
		LogUtil.e("获取签名类实例", "做完摘要后的值"+containerName);
		
		if(CheckUtil.isEmpty(containerName)){
			return -3;
		}
		LogUtil.e("获取签名类实例", "应用名"+appName);
		// Only containers recorded in storage are opened. A missing record is reported as
		// SAR_CERT_NOT_EXIST.
		if(! appDao.containerExists(appName, containerName)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultDesc();
			return -4;
		}
		// Every container opened here uses the fixed handle 0xC8. The fields are updated only
		// after a successful open, so on failure they keep the values of the last prepared
		// container.
		int openContainer = deviceApi.openContainer(appHandle,
				containerName, conHandle);
		
		if (openContainer !=SecureResultConstant.SAR_OK.getResultCode()) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc();
			return -5;
		}
		containerHandle = conHandle;
		this.containerName = containerName;
		ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		LogUtil.e("获取签名类实例", "容器句柄---》》》"+conHandle);
		// openContainer equals the SAR_OK code at this point, so that code is what callers compare
		// against.
		return openContainer;
	}

	
	/**
	 * 获取证书Operation服务（带口令）
	 * 
	 */
	@Override
	public CertOperWithPin getCertOperWithPin(String certApplyNO,
			String userCN,String algName,int algKeyLen,boolean bGenCSR) {
		/**
		 * 参数校验
		 */
		if(CheckUtil.isEmpty(certApplyNO)||CheckUtil.isEmpty(userCN)||CheckUtil.isEmpty(algName)||
				!(algKeyLen==1024 ||algKeyLen==2048  ||algKeyLen==256)){
			// Same validation chain as the no-PIN certificate getters. A failing step sets
			// SAR_IN_DATA_ERR, SAR_IN_DATA_LEN_ERR, SAR_NOT_INITIALIZE or SAR_UNKNOWN_ERR in
			// ProcessCode and returns null.
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}else if(certApplyNO.length() > 16 || userCN.length() > 128){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR
					.getResultDesc();
			return null;
		}
			
		//根据算法不同，密钥长度不同
		LogUtil.e("------算法------>", "结果："+algName);
		LogUtil.e("------模长------>", "结果："+algKeyLen);
		if(("RSA".equals(algName)&&!(1024==algKeyLen || 2048==algKeyLen))
				||(("SM2_1".equals(algName)||"THRESHOLD".equals(algName)) &&256!=algKeyLen)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc();
			return null;
		}
		
		if (!initialized) {// 判断应用是否已打开
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc();
			return null;
		}
		
		String containerName = null;
		String nameSource =certApplyNO + userCN+algName;
		containerName = hashData(nameSource,null);
		if(CheckUtil.isEmpty(containerName)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc();
			return null;
		}
		
	
	
		// Containers for PIN-protected certificate operations are opened with the fixed handle
		// 0xD6, separate from the 0xC8 and 0xC9 used by the other getters.
		Long conHandle = 0XD6L;
		CertOperWithPin certOper = null;
		ContainerInfo containerInfo = appDao
				.getContainerInfo(appName, containerName);

		
		if (containerInfo != null
				&& !CheckUtil.isEmpty(containerInfo.getContainerName())) {

			containerHandle = conHandle;
			
			int openContainer = deviceApi.openContainer(appHandle,
					containerName, containerHandle);
			if (openContainer != 0) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultDesc();
				return null;
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
						.getResultDesc();
				
				
				
				if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algName))){
					RsaCertOperWithPin rsa = new RsaCertOperWithPin();
					certOper = rsa;
					rsa.attachContext(context);
				}else if("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName(algName))){
					Sm2CertOperWithPin sm2 = new Sm2CertOperWithPin();
					certOper = sm2;
					sm2.attachContext(context);
				}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algName))){
					ThresholdCertOperWithPin threshold = new ThresholdCertOperWithPin();
					certOper = threshold;
					threshold.attachContext(context);
				}
			}
		}else{
			// With no container record nothing is opened, and containerHandle keeps its earlier
			// value when registered.
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
					.getResultDesc();
			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algName))){
				RsaCertOperWithPin rsa = new RsaCertOperWithPin();
				certOper = rsa;
				rsa.attachContext(context);
			}else if("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName((algName)))){
				Sm2CertOperWithPin sm2 = new Sm2CertOperWithPin();
				certOper = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algName))){
				ThresholdCertOperWithPin threshold = new ThresholdCertOperWithPin();
				certOper = threshold;
				threshold.attachContext(context);
			}
		}
		if (certOper != null) {
			ServiceFactory serviceFactory = ServiceFactoryImpl
					.getInstance();
			serviceFactory.getCertOperObserver().register(this.mKeyId, this.businessNo,this.businessUserName,
					certApplyNO,userCN,appName,appHandle, containerName,
					containerHandle, algName,algKeyLen,bGenCSR);
		}
		return certOper;
		
	}
	

	/**
	 * 获取签名Operation服务（带口令）
	 * 
	 */
	@Override
	public SignatureWithPin getSignatureWithPin(String certApplyNO,
			String userCN, String algorithm,String keyAlg) {
		// Shares prepareSignContainer with the other signature getters; only the classes built
		// differ.
		serviceType = "signature";
		
		int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
		
		SignatureWithPin signService = null;
		if (resCode ==SecureResultConstant.SAR_OK.getResultCode()) {
			if("SM2".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				Sm2SignatureWithPin sm2 = new Sm2SignatureWithPin();
				signService  = sm2;
				sm2.attachContext(context);
			}else if("RSA".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				RsaSignatureWithPin rsa = new RsaSignatureWithPin();
				signService = rsa;
				rsa.attachContext(context);
			}
			else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameBySignAlgName(keyAlg))){
				ThresholdSignatureWithPin threshold = new ThresholdSignatureWithPin();
				signService = threshold;
				threshold.attachContext(context);
			}
		}
		if (signService != null) {
			ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
			serviceFactory.getSignatureObserver().register(mKeyId,appName,businessUserName,appHandle,
					containerName, containerHandle, algorithm,keyAlg);

			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		}
		return signService;
	}

	/**
	 * 获取SDK版本号
	 *
	 */
	@Override
	public String getSdkVersion() {
		// Returns the configured SDK version string; no initialization is required.
		return ConstantPartOfConfig.sdk_version;
	}

	/**
	 * Opens the existing container through prepareCertContainer and picks the PIN implementation
	 * from the asymmetric family of algorithm. Registration uses the containerName and
	 * containerHandle fields that prepareCertContainer has just set.
	 */
	@Override
	public AsymmetricWithPin getAsymmetricWithPin(String certApplyNO, String userCN, String algorithm) {
		AsymmetricWithPin impl = null;

		int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);

		if (resCode == SecureResultConstant.SAR_OK.getResultCode()) {
			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				PinAsymmetric rsa = new PinAsymmetric();
				impl= rsa;
				rsa.attachContext(context);
			}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltPinAsymmetric sm2 = new AltPinAsymmetric();
				impl = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltPinAsymmetricAlt threshold = new AltPinAsymmetricAlt();
				impl= threshold;
				threshold.attachContext(context);
			} else {
				impl = null;
			}
		}
		if (impl != null) {
			ServiceFactoryImpl.getInstance().getAsymmetricObserver()
					.register(mKeyId, businessUserName, appName,
							appHandle, containerName, containerHandle, algorithm);
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		}
		return impl;
	}

	/**
	 *  获取非对称算法操作类（无口令）
	 * @param certApplyNO 证书申请单编号
	 * @param userCN 用户名称
	 * @param algorithm 非对称算法
	 * @return
	 */
	@Override
	public AsymmetricWithoutPin getAsymmetricWithoutPin(String certApplyNO, String userCN, String algorithm) {
		// Same flow as getAsymmetricWithPin with the callback-based classes. An unmatched family
		// leaves impl null and ProcessCode as prepareCertContainer left it.
		AsymmetricWithoutPin impl = null;
		int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);
		LogUtil.e("返回的结果", "结果"+resCode);
		if (resCode == SecureResultConstant.SAR_OK.getResultCode()) {

			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				CallbackAsymmetric rsa = new CallbackAsymmetric();
				impl= rsa;
				rsa.attachContext(context);
			}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltCallbackAsymmetric sm2 = new AltCallbackAsymmetric();
				impl = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltCallbackAsymmetricB threshold = new AltCallbackAsymmetricB();
				impl= threshold;
				threshold.attachContext(context);
			} else {
				impl = null;
			}
		}


		if (impl != null) {
			ServiceFactoryImpl.getInstance().getAsymmetricObserver()
					.register(mKeyId, businessUserName, appName,
							appHandle, containerName, containerHandle, algorithm);
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		}
		return impl;
	}

	/**
	 * 获取非对称算法操作类（无口令）
	 * @param certApplyNO 证书申请单编号
	 * @param userCN 用户名称
	 * @param algorithm 非对称算法
	 * @return
	 */
	@Override
	public AsymmetricWithoutPin getAsymmetricWithoutPinB(String certApplyNO, String userCN, String algorithm) {
		// B variant of the no-PIN asymmetric getter; only the three classes differ.
		AsymmetricWithoutPin impl = null;
		int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);
		if (resCode == SecureResultConstant.SAR_OK.getResultCode()) {
			if("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				CallbackAsymmetricAlt rsa = new CallbackAsymmetricAlt();
				impl= rsa;
				rsa.attachContext(context);
			}else if("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltCallbackAsymmetricAlt sm2 = new AltCallbackAsymmetricAlt();
				impl = sm2;
				sm2.attachContext(context);
			}else if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
				AltCallbackAsymmetricAltB threshold = new AltCallbackAsymmetricAltB();
				impl= threshold;
				threshold.attachContext(context);
			} else {
				impl = null;
			}
		}
		if (impl != null) {
			ServiceFactoryImpl.getInstance().getAsymmetricObserver()
					.register(mKeyId, businessUserName, appName,
							appHandle, containerName, containerHandle, algorithm);
			ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
			}
		return impl;
	}

	/**
	 * Works like prepareSignContainer but has no keyAlg check and uses the fixed container handle
	 * 0xC9. It returns -1 to -5 for the same failures, or the SAR_OK code after setting the
	 * containerName and containerHandle fields.
	 */
	private  int prepareCertContainer(String certApplyNO, String userCN,String algorithm) {

		String containerName;
		Long conHandle = 0XC9L;

		/**
		 * 参数校验
		 */
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("certApplyNO", certApplyNO);
		map.put("userCN", userCN);
		map.put("algorithm", algorithm);
		ResultVo resultVo = CheckUtil.validateParams(map);
		int resultCode2 = resultVo.getResultCode();
		if(resultCode2!=ResultCodeConstant.SAR_OK.getResultCode()){
			ProcessCode.resultCode =resultVo.getResultCode();
			ProcessCode.resultDesc =resultVo.getResultDesc();
			return -1;
		}
		if (!initialized) {// 判断应用是否已打开
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE
					.getResultDesc();
			return -2;
		}

		/**
		 * 利用摘要方法获取容器名
		 * 证书申请单号+用户通用名+算法
		 */
		String nameSource =certApplyNO + userCN+algorithm;
		containerName = hashData(nameSource,null);
		// No ProcessCode is set for a failed digest, so getLastResult still shows the earlier
		// outcome.
		if(CheckUtil.isEmpty(containerName)){
			return -3;
		}
		if(! appDao.containerExists(appName, containerName)){
			ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
					.getResultDesc();
			return -4;
		}
		int openContainer = deviceApi.openContainer(appHandle,
				containerName, conHandle);
		if (openContainer !=SecureResultConstant.SAR_OK.getResultCode()) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc();
			return -5;
		}
		containerHandle = conHandle;
		this.containerName = containerName;
		ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
		return openContainer;

	}

	/**
	 * 删除密钥
	 *
	 */
	@Override
	public boolean deleteKey() {
		// Deletes the application and all its stored containers, then recreates an empty
		// application under the same name with the default-PIN digest and a new handle. Requires
		// an open application.
		ResultCodeConstant resultCodeEnum = null;
		if(!initialized){
			resultCodeEnum = ResultCodeConstant.SAR_NOT_INITIALIZE;
			ProcessCode.resultCode = resultCodeEnum.getResultCode();
			ProcessCode.resultDesc = resultCodeEnum.getResultDesc();
			return false;
		}else{
			LogUtil.e("---------删除密钥--------->>", "初始化通过");
			int resultCodeSK = deviceApi.deleteApp(appName);
			LogUtil.e("---------删除密钥--------->>", "skf删除应用"+resultCodeSK);
			// The && chain runs in order and stops at the first failure. If the device deletion
			// fails, no stored records are removed. A negative result from either DAO delete also
			// skips recreation. All such cases end with SAR_UNKNOWN_ERR.
			if( resultCodeSK == SecureResultConstant.SAR_OK.getResultCode()
					&& appDao.deleteContainerInfo(appName) >= 0 && appDao.deleteAppInfo(appName) >= 0){
				//删除容器和应用后重新创建应用
				String mkeyPin = hashData(ParamConstant.MKeyDefultPin,defaultHandle);
				// parseInt throws NumberFormatException if the configured retry count is not
				// numeric.
				int retryTimes = Integer.parseInt(ConstantPartOfConfig.pin_retry_times);
				// The recreated application gets the fixed handle 0x136. setAppHandle then pushes
				// it to this manager and to all observers, so later getters open containers under
				// it.
				Long handle = 0x136L;
				int creataResCode = deviceApi.createApp(appName, mkeyPin,
						retryTimes, 0x10, handle);
				LogUtil.e("---------删除密钥--------->>", "创建应用"+creataResCode);
				if(SecureResultConstant.SAR_OK.getResultCode() == creataResCode){
					setAppHandle(handle);
					AppInfo appInfo = new AppInfo();
					appInfo.setAppName(appName);
					appInfo.setAppStatus(0);
					appInfo.setAppIsUpload(0);
					appInfo.setBusinessUserName(businessUserName);
					appInfo.setBusinessNo(businessNo);
					appInfo.setIsPinSet(0);
					// The new app record matches the one initializeMKey saves: status 0, not
					// uploaded, no PIN set.
					appDao.saveApp(appInfo);
					resultCodeEnum = ResultCodeConstant.SAR_OK;
					ProcessCode.resultCode = resultCodeEnum.getResultCode();
					ProcessCode.resultDesc = resultCodeEnum.getResultDesc();
					return true;
				}
			}
			// Reached when any delete step or the recreation fails. After a failed createApp the
			// device application has already been deleted.
			resultCodeEnum = ResultCodeConstant.SAR_UNKNOWN_ERR;
			ProcessCode.resultCode = resultCodeEnum.getResultCode();
			ProcessCode.resultDesc = resultCodeEnum.getResultDesc();
			return false;
		}

	}

	/**
	 * 获取对称算法操作类（无口令）
	 * 
	 */
	@Override
	public SymmetricWithoutPin getSymmetricWithoutPinE(String certApplyNO,
													   String userCN, String algorithm,String keyAlg) {
		// THRESHOLD-family algorithms are refused with SAR_NOT_SUPPORT_YET_ERR before any
		// validation or initialization check. Otherwise the container is prepared as for
		// signatures, and the implementation is chosen from keyAlg's symmetric family: SM4, AES,
		// 3DES or DES.
		serviceType = "symmetric";
		boolean isThreshold = "THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm));
		SymmetricWithoutPin symmetricService = null;
		
		if (!isThreshold){
			// serviceType was set to symmetric above, so keyAlg is validated under symAlg.
			int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
			LogUtil.e("---------resultCode--------->", resCode+"");
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				if ("SM4".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					Sm4SymmetricWithoutPinE sm4 = new Sm4SymmetricWithoutPinE();
					symmetricService = sm4;
					sm4.attachContext(context);
				}
				else if ("AES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					AesSymmetricWithoutPinE aes = new AesSymmetricWithoutPinE();
					symmetricService = aes;
					aes.attachContext(context);
					
				}else if ("3DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					TripleDesSymmetricWithoutPinE tripleDes = new TripleDesSymmetricWithoutPinE();
					symmetricService = tripleDes;
					tripleDes.attachContext(context);
				}
				else if ("DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					DesSymmetricWithoutPinE des = new DesSymmetricWithoutPinE();
					symmetricService = des;
					des.attachContext(context);
				}
				
			}
			
			// The symmetric observer's register takes no mKeyId, unlike the signature and
			// asymmetric observers.
			if (symmetricService != null){
				ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
				serviceFactory.getSymmetricObserver().register( businessUserName, appName,appHandle,
						containerName, containerHandle, algorithm,keyAlg);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
		}
		
		return symmetricService;
	}
	
	/**
	 * 获取证书PkcsOper服务（无口令）
	 * 
	 */
	@Override
	public PKCS7WithoutPin getPkcs7WithoutPin(String certApplyNO,
			String userCN, String algorithm) {
		// Threshold algorithms get SAR_NOT_SUPPORT_YET_ERR. Others open the container through
		// prepareCertContainer and register the PKCS#7 object with the application, the container
		// and the static defaultHandle, which is null unless getCertOperWithoutPinB has run.
		PKCS7WithoutPin pkcsOper = null;
		if (!"THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
			int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				Pkcs7WithoutPinImpl pkcs7 = new Pkcs7WithoutPinImpl();
				pkcs7.attachContext(context);
				pkcsOper = pkcs7;
				ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
				serviceFactory.getPkcs7Observer().register( this.appName,appHandle,
						algorithm,containerName,containerHandle,businessUserName,defaultHandle);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
		}
		return pkcsOper;
	}

	/**
	 * 获取证书PkcsOper服务（无口令）
	 *
	 */
	@Override
	public PKCS7WithoutPin getPkcs7WithoutPinE(String certApplyNO,
								String userCN, String algorithm) {
		// E variant of getPkcs7WithoutPin; only the implementation class differs.
		PKCS7WithoutPin pkcsOper = null;
		if (!"THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
			int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				Pkcs7WithoutPinImplE pkcs7 = new Pkcs7WithoutPinImplE();
				pkcs7.attachContext(context);
				pkcsOper = pkcs7;
				ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
				serviceFactory.getPkcs7Observer().register( this.appName,appHandle,
						algorithm,containerName,containerHandle,businessUserName,defaultHandle);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();

			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
		}
		return pkcsOper;
	}
	
	
	@Override
	public SymmetricWithoutPin getSymmetricWithoutPin(String certApplyNO,
			String userCN, String algorithm,String keyAlg) {
		// Same flow as getSymmetricWithoutPinE, building the non-E classes.
		serviceType = "symmetric";
		boolean isThreshold = "THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm));
		SymmetricWithoutPin symmetricService = null;
		
		if (!isThreshold){
			int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				if ("SM4".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					Sm4SymmetricWithoutPin sm4 = new Sm4SymmetricWithoutPin();
					symmetricService = sm4;
					sm4.attachContext(context);
				}
				else if ("AES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					AesSymmetricWithoutPin aes = new AesSymmetricWithoutPin();
					symmetricService = aes;
					aes.attachContext(context);
					
				}else if ("3DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					TripleDesSymmetricWithoutPin tripleDes = new TripleDesSymmetricWithoutPin();
					symmetricService = tripleDes;
					tripleDes.attachContext(context);
				}
				else if ("DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					DesSymmetricWithoutPin des = new DesSymmetricWithoutPin();
					symmetricService = des;
					des.attachContext(context);
				}
				
			}
			
			if (symmetricService != null){
				ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
				serviceFactory.getSymmetricObserver().register( businessUserName, appName,appHandle,
						containerName, containerHandle, algorithm,keyAlg);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
		}
		
		return symmetricService;
	}
	
	/**
	 * 获取证书PkcsOper服务（带口令）
	 * 
	 */
	@Override
	public PKCS7WithPin getPkcs7WithPin(String certApplyNO,
			String userCN, String algorithm) {
		// PIN variant of the PKCS#7 getter. Registration reads the same containerName and
		// containerHandle fields, through explicit this references.
		PKCS7WithPin pkcsOper= null;
		if (!"THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
			int resCode = prepareCertContainer(certApplyNO, userCN, algorithm);
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				Pkcs7WithPinImpl pkcs7 = new Pkcs7WithPinImpl();
				pkcs7.attachContext(context);
				pkcsOper = pkcs7;
				ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance();
				serviceFactory.getPkcs7Observer().register(this.appName,appHandle,
						algorithm,this.containerName,this.containerHandle,businessUserName,defaultHandle);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
			
		}
		return pkcsOper;
	}
	
	/**
	 * 获取对称算法操作类（带口令）
	 * 
	 */
	@Override
	public SymmetricWithPin getSymmetricWithPin(String certApplyNO,
			String userCN, String algorithm,String keyAlg) {
		// PIN variant of the symmetric getter, with the same THRESHOLD refusal and keyAlg-based
		// choice.
		serviceType = "symmetric";
		boolean isThreshold = "THRESHOLD"
				.equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm));
		SymmetricWithPin symmetricService = null;
		
		if (!isThreshold){
			int resCode = prepareSignContainer(certApplyNO, userCN, algorithm,keyAlg);
			
			if(resCode == SecureResultConstant.SAR_OK.getResultCode()){
				if ("SM4".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					Sm4SymmetricWithPin sm4 = new Sm4SymmetricWithPin();
					symmetricService = sm4;
					sm4.attachContext(context);
				}
				else if ("AES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					AesSymmetricWithPin aes = new AesSymmetricWithPin();
					symmetricService = aes;
					aes.attachContext(context);
					
				}else if ("3DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					TripleDesSymmetricWithPin tripleDes = new TripleDesSymmetricWithPin();
					symmetricService = tripleDes;
					tripleDes.attachContext(context);
				}
				else if ("DES".equals(AlgorithmConstants.getSymmNameBySymmAlgName(keyAlg))) {
					DesSymmetricWithPin des = new DesSymmetricWithPin();
					symmetricService = des;
					des.attachContext(context);
				}
				
			}
			
			if (symmetricService != null){
				ServiceFactory serviceFactory =ServiceFactoryImpl.getInstance();
				serviceFactory.getSymmetricObserver().register( businessUserName, appName,appHandle,
						containerName, containerHandle, algorithm,keyAlg);
				ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
				
			}
		}else{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
		}
		
		return symmetricService;
	}

	/**
	 * Empty override of finalize; nothing is released when the object is collected.
	 */
	@Override
	public void finalize() {
	}

	/**
	 * Reports the outcome recorded by the most recent call on any manager, since the ProcessCode
	 * fields are static. A null description is shown as 成功.
	 */
	@Override
	public ResultVo getLastResult() {
		ResultVo resultVo = new ResultVo();
		resultVo.setResultCode(ProcessCode.resultCode);
		resultVo.setResultDesc(ProcessCode.resultDesc==null?"成功":ProcessCode.resultDesc);
		
		return resultVo;
	}

	/**
	 * 软证书修改口令
	 */
		@Override
		public  boolean changePin(String oldPin, String newPin) {
			/**
			 * 参数校验
			 */
			boolean changePin = false;
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("pin", oldPin);
			map.put("pin", newPin);
			ResultVo resultVo = CheckUtil.validateParams(map);
		
			if(resultVo.getResultCode()!=ResultCodeConstant.SAR_OK.getResultCode()){
				ProcessCode.resultCode =resultVo.getResultCode();
				ProcessCode.resultDesc =resultVo.getResultDesc();
				return changePin;
			}
			
			if(!initialized){
				ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
				return false;
			}else{
				String containerName = "";
				String authAlg = "";
				String servName = "";
				/**
				 * 发现容器，判断容器存在且类型，获取服务和容器信息
				 */
				List<ContainerInfo> containers = appDao.listContainers(appName);
				// Without any stored container the PIN is not changed, and SAR_CERT_NOT_EXIST is
				// reported.
				if(containers!=null && containers.size()>0){
					// Scans for the first container with a threshold number. Example: containers A
					// (no number) and B (number t1) give authAlg THRESHOLD, containerName B and
					// servName t1. If no container has a number, authAlg is SM2_1, containerName
					// stays empty and servName holds the last container's value.
					for (int i = 0; i < containers.size(); i++) {
						ContainerInfo containerInfo = containers.get(i);
						servName = containerInfo.getThresholdNo();
						if(!CheckUtil.isEmpty(servName)){
							authAlg = "THRESHOLD";
							containerName = containerInfo.getContainerName();
							break;
						}else{
							authAlg = "SM2_1";
						}
					}

					// certService performs the change with the current application handle. Its
					// result code and description become the last result whether or not it
					// succeeded.
					PinResultVo changePass = certService.changePin(appName,appHandle, containerName, authAlg, servName, oldPin, newPin);
					if(changePass.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
						LogUtil.e("------修改pin结果----->>", "修改结果"+appDao.countContainers(appName));
						changePin = true;
					}
					ProcessCode.resultCode = changePass.getResultCode();
					ProcessCode.resultDesc = changePass.getResultDesc();
				}else{
					ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
				}
			}
			return changePin;
		}


	/**
	 * Checks that a pin is given and that the application is open, then returns the certificate
	 * the certificate observer currently holds. The pin does not choose which certificate is
	 * returned.
	 */
	public UserCert getUserCert(String pin){
		/**
		 * 参数校验
		 */
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("pin", pin);
		ResultVo resultVo = CheckUtil.validateParams(map);
		if(resultVo.getResultCode()!=ResultCodeConstant.SAR_OK.getResultCode()){
			ProcessCode.resultCode =resultVo.getResultCode();
			ProcessCode.resultDesc =resultVo.getResultDesc();
			return null;
		}

		if(!initialized){
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
			return null;
		}else {
			UserCert cert = ServiceFactoryImpl.getInstance().getCertOperObserver().getCurrentCert();
			hashData(pin, null);
			return cert;
		}
	}


}
