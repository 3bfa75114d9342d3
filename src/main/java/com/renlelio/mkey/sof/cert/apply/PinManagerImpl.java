/*
 * Runs PIN operations against a secure container identified by handle: verifying a PIN after a
 * lock check, changing it either locally or after a platform call for threshold keys, checking a
 * cached PIN, and launching PIN entry flows through certificateService.execute. Session fields
 * (handle, appId, userName, certAlias, asyAlgName) come from setSessionInfo, or handle alone from
 * changePin, and every secureService call and OperationLog record reads them, so the session must
 * be set first. Secure-service codes are mapped from SecureResultConstant to ResultCodeConstant in
 * a PinResultVo. The lock moment is stored in AppInfo so getPinLockState can lift a lock once it
 * is over a day old.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import android.content.Context;
import android.widget.Toast;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertificateService;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ForgetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.DateTimeUtil;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PinManagerImpl implements CertService {
	/**
	 * Set to OperationConstant.MODIFY_PIN by changePin and passed to every OperationLog.record
	 * call.
	 */
	int operationType;
	/**
	 * Container handle given to every secureService call and to hashPin in verifyPin; null until
	 * changePin or setSessionInfo assigns it.
	 */
	private Long handle;
	/**
	 * Refreshed from asyAlgName by startResetPin; changePin works with its own local of the same
	 * name instead.
	 */
	String asyName;
	private String asyAlgName;
	AppInfoStore storageService;
	CertApi containerService;
	/**
	 * Key for AppInfo lookups, container lookups and log records; replaced by setSessionInfo.
	 */
	String appId = "YOUR_APP_ID";
	String userName;
	/**
	 * Paired with appId to find the ContainerInfo in doResetPin and written into log records.
	 */
	String certAlias = "certApplyNOuserCNRSA";
	private CertificateService certificateService;

	/**
	 * Read by doResetPin and changePin right after joining their worker thread, so it must hold
	 * the platform reply by the time the task's run returns.
	 */
	NetResultVo netResult = null;
	/**
	 * Holds the last lock-state code from verifyPin or the last cached-PIN verify code from
	 * checkPin.
	 */
	private int pinStatus;// 密码状态
	private CertCipher secureService;
	private int pinCheckState = 0; // pin验证状态

	/**
	 * Used for toasts, the network check and certificateService.execute; CheckPinResultHandler
	 * swaps in the activity it receives.
	 */
	Context context;

	/**
	 * Pulls all four services from the ServiceLocator singleton once, so each instance keeps the
	 * same service objects for its lifetime.
	 */
	public PinManagerImpl(Context context) {
		this.context = context;
		ServiceProvider serviceProvider = ServiceLocator.getInstance();
		certificateService = serviceProvider.getCertificateService();
		storageService = serviceProvider.getAppInfoStore();
		secureService = serviceProvider.getCertCipher();
		containerService = serviceProvider.getCertApi();
	}

	/**
	 * Changes the PIN on the container using hashes of both strings and maps the secure-service
	 * code to a PinResultVo. Any code outside the four handled ones leaves the result code and
	 * description as the new PinResultVo holds them.
	 */
	PinResultVo changePinLocal(String oldstr, String newstr) {
		Integer errorTimes = 200;
		// Hashes with a null second argument, unlike verifyPin, which passes handle.
		String newpin = ApplyUserCertTask.hashPin(newstr, null);
		String oldPin = ApplyUserCertTask.hashPin(oldstr, null);
		AppLog.error("---oldPinHash-1-->>", "***");
		AppLog.error("---newPinHash-2-->>", "***");
		int resultCode = secureService.changePin(handle, oldPin, newpin,
				errorTimes);
		AppLog.error("---------修改pin的结果--------->>", "..." + resultCode);
		AppLog.error("---------剩余次数--------->>", "..." + errorTimes);
		PinResultVo pinResultVo = new PinResultVo();
		// Log status: set to 1 only on SAR_OK; every failure path in this class records 2.
		int status = 2;
		if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
			AppLog.error("---ChangePIN--->>", "结果：" + resultCode);
			pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			pinResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			pinResultVo.setSetPin(newpin);
			pinResultVo.setRemainRetryCount(errorTimes);
			status = 1;
		} else if (resultCode == SecureResultConstant.SAR_PIN_INCORRECT
				.getResultCode()) {
			// A wrong PIN is reported as verify failed, with errorTimes appended to the message.
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultCode());

			StringBuilder builder = new StringBuilder(
					ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
			builder.append("，还可输入");
			builder.append(errorTimes);
			builder.append("次");
			pinResultVo.setResultDesc(builder.toString());
		} else if (resultCode == SecureResultConstant.SAR_PIN_LOCKED
				.getResultCode()) {
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED
					.getResultCode());
			StringBuilder builder = new StringBuilder(
					ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc());
			// A locked PIN gets the lock description plus the 24-hour retry hint.
			builder.append("，请在24小时后重试！");
			pinResultVo.setResultDesc(builder.toString());
		} else if (resultCode == SecureResultConstant.SAR_PIN_INVALID
				.getResultCode()) {
			// An invalid PIN maps to the same verify-failed code as a wrong one, but with no
			// count.
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultCode());
			pinResultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultDesc());
		}
		// The result code is logged in hex, e.g. a code of 255 is written as "ff".
		OperationLog.record(appId, certAlias, userName, operationType, status,
				Integer.toString(pinResultVo.getResultCode(), 16),
				pinResultVo.getResultDesc());
		return pinResultVo;
	}

	/**
	 * Verifies the old PIN with the lock check, then runs PinVerifyTask on a worker thread with
	 * the mKeyId and the container's thresholdNo. On a successful platform reply it applies the
	 * change locally. Each outcome goes to the callback, including a failed verification.
	 */
	final void doResetPin(String newPin, String oldPin,
			ResetPinResultCallBack resetPinResultCallBack) {

		// The container is looked up before verification but used only on the success branch, for
		// its thresholdNo.
		ContainerInfo containerInfo = storageService.findContainer(appId,
				certAlias);
		// Passing 0 makes verifyPin check the lock state before touching the secure service.
		PinResultVo pinResultVo = verifyPin(oldPin, 0);
		if (pinResultVo.getResultCode() != ResultCodeConstant.SAR_OK
				.getResultCode()) {
			resetPinResultCallBack.callBackResetPin(context, pinResultVo);
			OperationLog.record(
					appId,
					certAlias,
					userName,
					operationType,
					2,
					Integer.toString(pinResultVo.getResultCode(), 16),
					pinResultVo.getResultDesc());
			return;
		} else {
			MKeyInfo mKeyInfo = storageService.getMKeyInfo();
			String thresholdNo = containerInfo.getThresholdNo();
			String mKeyId = mKeyInfo.getmKeyId();
			PinVerifyTask pinVerifyTask = new PinVerifyTask(this, newPin,
					oldPin, mKeyId, thresholdNo);
			Thread thread = new Thread(pinVerifyTask);
			thread.start();
			try {
				AppLog.error("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
				// join blocks the caller until the task finishes, which is what makes reading
				// netResult below meaningful.
				thread.join();
			} catch (Exception e) {
				e.printStackTrace();
				PinResultVo resultVo = new PinResultVo();
				resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
						.getResultDesc());
				resetPinResultCallBack.callBackResetPin(context, resultVo);
				OperationLog.record(appId, certAlias, userName, operationType,
						2, Integer.toString(resultVo.getResultCode(), 16),
						"门限算法-调用平台修改密码失败");
				return;
			}
		}
		if (NetResultConstant.NET_SUCCESS.getResultCode().equals(
				netResult.getResultCode())) {
			// 业务级别修改PIN
			PinResultVo resultVo = changePinLocal(oldPin, newPin);
			resetPinResultCallBack.callBackResetPin(context, resultVo);
		} else {
			String resultCode = netResult.getResultCode();
			String resultDesc = netResult.getResultDesc();
			PinResultVo pinResultVo2 = new PinResultVo();
			// The platform code string is parsed as a decimal int, e.g. "1001" becomes 1001; a
			// non-numeric code throws NumberFormatException here.
			pinResultVo2.setResultCode(Integer.parseInt(resultCode));
			pinResultVo2.setResultDesc(resultDesc);

			resetPinResultCallBack.callBackResetPin(context, pinResultVo2);
			OperationLog.record(appId, certAlias, userName, operationType, 2,
					Integer.toString(pinResultVo2.getResultCode(), 16),
					"门限算法-调用平台修改密码失败");
		}
	}

	/**
	 * Reads the PIN info from the secure service; only when that call succeeds and the retry count
	 * is 0 does it consult the stored lock time. It returns SAR_PIN_LOCKED while the lock is
	 * fresh, or the unlock code once a lock older than a day has been lifted.
	 */
	@Override
	public PinResultVo getPinLockState(String tempPin) {
		Integer remainRetryCount = 260;
		Integer pinStateCode = 261;
		PinResultVo resultVo = new PinResultVo();
		AppLog.error("----appHandle----->", handle + "");

		int pinStatus = secureService.getPinInfo(handle, pinStateCode,
				remainRetryCount);
		AppLog.error("----获取pin信息----->", "结果：" + pinStatus);
		if (pinStatus == SecureResultConstant.SAR_OK.getResultCode()) {
			if (remainRetryCount == 0) {
				AppLog.error("--取出锁定时间--->>", "入参：" + appId);
				AppInfo info = storageService.findAppInfo(appId);
				String locktime = info.getPinLockTimeST();
				// An empty stored lock time is treated as still locked, and the method returns
				// early without a retry count.
				if (ParamUtil.isEmpty(locktime)) {
					AppLog.error("--取出锁定时间--->>", "结果：" + locktime);
					resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
							.getResultCode());
					return resultVo;
				}
				AppLog.error("----时间locktime----->", "结果：" + locktime);
				// true means the stored lock time is more than one day in the past, so an unlock
				// is attempted.
				boolean diff = DateTimeUtil.isOlderThanOneDay(locktime);
				AppLog.error("----时间校验结果----->", "结果：" + diff);
				// 锁定
				if (!diff) {
					resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
							.getResultCode());
				} else {
					int unLockPinStatus = secureService.unlockPin(handle,
							remainRetryCount);
					AppLog.error("----解锁结果----->", "结果：" + unLockPinStatus);
					if (unLockPinStatus == SecureResultConstant.SAR_OK
							.getResultCode()) {
						// Clearing the stored time after a successful unlock keeps later checks
						// from seeing a stale lock.
						info.setPinLockTimeST("");
						storageService.updateAppInfo(info);
						resultVo.setResultCode(unLockPinStatus);
					} else {
						resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED
								.getResultCode());
					}
				}
			}
		}
		// Every path except the empty-lock-time return carries the retry count back to the caller.
		resultVo.setRemainRetryCount(remainRetryCount);
		return resultVo;
	}

	/**
	 * pinCheckState 0 runs getPinLockState first and stops early when locked; any other value
	 * skips straight to verification, as CheckPinResultHandler does after runPinCheck has already
	 * checked. The parameter hides the field of the same name.
	 */
	@Override
	public PinResultVo verifyPin(String pin, int pinCheckState) {
		Integer remainRetryCount = 200;
		PinResultVo pinResultVo = new PinResultVo();
		if (pinCheckState == 0) {
			// In the checked path the object from getPinLockState is reused, so a verify code
			// outside the handled ones leaves its lock-state code and retry count in the result.
			pinResultVo = getPinLockState("");
			pinStatus = pinResultVo.getResultCode();
			AppLog.error("------isPinLock----->", "结果：" + pinStatus);
			AppLog.error("------remainRetryCount--------->",
					"remainRetryCount值为：" + pinResultVo.getRemainRetryCount());
			if (pinStatus == SecureResultConstant.SAR_PIN_LOCKED
					.getResultCode()) {
				pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode());
				StringBuilder sb = new StringBuilder();
				sb.append(ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc());
				sb.append("，请在24小时后重试！");
				pinResultVo.setResultDesc(sb.toString());
				return pinResultVo;
			}
		}
		// The PIN is hashed with the handle before the secure-service verify; on success that hash
		// is returned through setSetPin.
		String pinHash = ApplyUserCertTask.hashPin(pin, handle);
		AppLog.error("----pinHash--->>", "pinHash:***");
		int flg = secureService.verifyPin(handle, pinHash, remainRetryCount);
		AppLog.error("----验pin--->>", "结果码:" + flg + "====>次数：" + remainRetryCount);
		if (flg == SecureResultConstant.SAR_OK.getResultCode()) {
			pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			pinResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			pinResultVo.setSetPin(pinHash);
			pinResultVo.setRemainRetryCount(remainRetryCount);
		} else if (flg == SecureResultConstant.SAR_PIN_INCORRECT
				.getResultCode()) {
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultCode());

			StringBuilder builder = new StringBuilder(
					ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
			builder.append("，还可输入");
			builder.append(remainRetryCount);
			builder.append("次");
			pinResultVo.setResultDesc(builder.toString());
		} else if (flg == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()) {
			// On lock, the current time is stored in AppInfo as a 14-digit yyyyMMddHHmmss string,
			// which getPinLockState later compares against one day.
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED
					.getResultCode());
			/**
			 * 将锁定时间放入数据库
			 */
			StringBuilder builder = new StringBuilder(
					ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc());
			builder.append("，请在24小时后重试！");
			pinResultVo.setResultDesc(builder.toString());
			AppInfo info = storageService.findAppInfo(appId);
			String timeStampString = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			AppLog.error("----获取到的系统时间------->>", timeStampString);
			info.setPinLockTimeST(timeStampString);
			storageService.updateAppInfo(info);
			AppLog.error("--取出锁定时间--->>", "入参：" + appId);
			// Reads the stored record back only to log the saved lock time.
			AppLog.error("----测试数据系统时间是否保存成功------->>",
					"结果：" + storageService.findAppInfo(appId).getPinLockTimeST());
		} else if (flg == SecureResultConstant.SAR_PIN_INVALID.getResultCode()) {
			pinResultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultCode());
			pinResultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultDesc());
		}
		return pinResultVo;
	}

	/**
	 * Stores id as the session handle, verifies the old PIN with the lock check, then changes it.
	 * Threshold keys need a network connection and a successful ChangePinTask reply before the
	 * local change runs. Log records here use businessNo where other methods use appId, and
	 * this.userName, while the task gets the userName parameter.
	 */
	@Override
	public PinResultVo changePin(String businessNo, Long id, String appId,
			String asyAlgName, String userName, String oldPin, String newPin) {
		handle = id;
		operationType = OperationConstant.MODIFY_PIN;
		String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		PinResultVo result = new PinResultVo();
		PinResultVo pinResult = verifyPin(oldPin, 0);
		if (pinResult.getResultCode() == ResultCodeConstant.SAR_OK
				.getResultCode()) {
			if ("THRESHOLD".equals(asyName)) {
				boolean networkConnected = NetworkUtils
						.isNetworkAvailable(context);
				// Without a network connection the change stops before any platform call and
				// reports a connection timeout.
				if (!networkConnected) {
					pinResult
							.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT
									.getResultCode());
					pinResult
							.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT
									.getResultDesc());
					OperationLog.record(
							businessNo,
							appId,
							this.userName,
							operationType,
							2,
							Integer.toString(pinResult.getResultCode(), 16),
							"门限修改pin网络连接超时");
					return pinResult;
				}
				AppLog.error("------结果描述----->", "6");
				MKeyInfo mKeyInfo = storageService.getMKeyInfo();
				String mKeyId = mKeyInfo.getmKeyId();
				ChangePinTask pinVerifyTask = new ChangePinTask(this, newPin,
						oldPin, appId, businessNo, mKeyId, userName);
				Thread thread = new Thread(pinVerifyTask);
				thread.start();
				try {
					AppLog.error("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
					// The caller blocks until ChangePinTask returns, so netResult is read only
					// after the platform reply.
					thread.join();
				} catch (Exception e) {
					// An interrupted join is only printed; the code below still reads netResult.
					e.printStackTrace();
				}
				if (!NetResultConstant.NET_SUCCESS.getResultCode().equals(
						netResult.getResultCode())) {
					// A platform operation failure is reported as a PIN verify failure; any other
					// non-success code is translated by transferSOFResultVo.
					if (NetResultConstant.NET_OPR_FAILURE.getResultCode()
							.equals(netResult.getResultCode())) {
						pinResult
								.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
										.getResultCode());
						pinResult
								.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
										.getResultDesc());
					} else {

						ResultVo resultVo = NetResultConstant
								.transferSOFResultVo(netResult);
						// A code the translator cannot map yields null and is reported as an
						// unknown error.
						if (resultVo == null) {
							resultVo = new ResultVo();
							resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
									.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
									.getResultDesc());
						}
						pinResult.setResultCode(resultVo.getResultCode());
						pinResult.setResultDesc(resultVo.getResultDesc());
					}
					OperationLog.record(businessNo, appId, this.userName,
							operationType, 2,
							Integer.toString(pinResult.getResultCode(), 16),
							"门限算法调用平台修改PIN接口失败");
					return pinResult;
				}
			} else {
				AppLog.error("------结果描述----->", "7");
			}
			// Reached for non-threshold keys directly, and for threshold keys only after the
			// platform reported success.
			result = changePinLocal(oldPin, newPin);
		} else {
			// A failed verification of the old PIN is returned unchanged and logged.
			result = pinResult;
			OperationLog.record(businessNo, appId, this.userName, operationType, 2,
					Integer.toString(result.getResultCode(), 16),
					result.getResultDesc());
		}
		return result;
	}

	/**
	 * Must be called before the verify, check and reset methods, which read these fields; the long
	 * handle is boxed into the Long field.
	 */
	@Override
	public void setSessionInfo(long handle, String appId, String userName,
			String asyAlgName, String certAlias) {

		this.handle = handle;
		this.appId = appId;
		this.asyAlgName = asyAlgName;
		this.userName = userName;
		this.certAlias = certAlias;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * When AppInfo holds a cache time under one day old, the stored PIN goes straight to the
	 * secure service with no hashing or lock check, and the result is returned with cacheEffective
	 * set on success. A missing or expired cache falls back to runPinCheck and the entry screen.
	 */
	@Override
	public void checkPin(CheckPinResultCallBack checkPinResultCallBack) {
		Integer remainRetryCount = 201;

		AppInfo appInfo = storageService.findAppInfo(appId);
		String pinCacheTimeST = appInfo.getPinCacheTimeST();
		String pin = appInfo.getPin();
		AppLog.error("-------从数据库里拿时间----------->>", "..." + pinCacheTimeST);
		if (ParamUtil.isEmpty(pinCacheTimeST) == false) {
			boolean timeFlg = DateTimeUtil.isOlderThanOneDay(pinCacheTimeST);
			if (!timeFlg) {
				pinStatus = secureService.verifyPin(handle, pin,
						remainRetryCount);
				PinResultVo pinResult = new PinResultVo();
				if (pinStatus == SecureResultConstant.SAR_OK.getResultCode()) {
					pinResult.setResultCode(ResultCodeConstant.SAR_OK
							.getResultCode());
					pinResult.setResultDesc(ResultCodeConstant.SAR_OK
							.getResultDesc());
					pinResult.setSetPin(pin);
					pinResult.setRemainRetryCount(remainRetryCount);
					pinResult.setCacheEffective(true);
				} else if (pinStatus == SecureResultConstant.SAR_PIN_INCORRECT
						.getResultCode()) {
					// A wrong cached PIN keeps the raw secure-service code and only shows a toast
					// with the remaining count, without a description.
					pinResult.setResultCode(pinStatus);
					Toast.makeText(context,
							"Pin码输入错误,还可输入" + remainRetryCount + "次",
							Toast.LENGTH_SHORT).show();
				} else if (pinStatus == SecureResultConstant.SAR_PIN_LOCKED
						.getResultCode()) {
					pinResult.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED
							.getResultCode());
					pinResult
							.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED
									.getResultDesc());
				} else if (pinStatus == SecureResultConstant.SAR_PIN_INVALID
						.getResultCode()) {
					pinResult
							.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
									.getResultCode());
					pinResult
							.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED
									.getResultDesc());
				}
				// The callback fires for every cached-path outcome, including codes none of the
				// branches handled.
				checkPinResultCallBack.checkPinResultCallBack(context,
						pinResult);
			} else {
				runPinCheck(checkPinResultCallBack);
			}
		} else {
			runPinCheck(checkPinResultCallBack);
		}
	}

	/**
	 * 忘记密码
	 */
	@Override
	public void forgetPin(ForgetPinResultCallBack forgetPinResultCallBack) {
		handleForgetPin(forgetPinResultCallBack);
	}

	@Override
	public void forgetPinWithKey(String oldPin,
			ForgetPinResultCallBack forgetPinResultCallBack) {
	}

	/**
	 * 重置密码
	 */
	@Override
	public void resetPin(ResetPinResultCallBack resetPinResultCallBack) {
		AppLog.error("回调监听返回结果", "-----qizhegeyeman-----");
		// Wraps the caller's callback, together with this manager, in a ResetPinCacheClearer and
		// starts the modify-PIN flow through startResetPin.
		startResetPin(new ResetPinCacheClearer(this, resetPinResultCallBack));

	}

	/**
	 * 设置密码
	 */
	@Override
	public void setPin(SetPinResultCallBack setPinResultCallBack) {
		// Hands the set-PIN flow to certificateService.execute with a SetPinEncryptCallBack
		// holding this manager and the caller's callback.
		certificateService.execute(context, new SetPinEncryptCallBack(this,
				setPinResultCallBack));
	}

	@Override
	public void finalize() {
	}

	/**
	 * 验证密码
	 */
	@Override
	public void runPinCheck(CheckPinResultCallBack checkPinResultCallBack) {
		AppLog.error("------结果描述----->", "1");
		// Checks the lock first: SAR_OK opens the entry flow with a CheckPinResultHandler,
		// SAR_PIN_LOCKED shows the 24-hour toast and closes InputPinActivity, and any other code
		// neither opens the screen nor reaches the callback.
		pinCheckState = 1;
		PinResultVo pinResultVo = getPinLockState("");
		int lockState = pinResultVo.getResultCode();
		AppLog.error("------isPinLock----->", "结果：" + lockState);
		AppLog.error("------remainRetryCount--------->",
				"remainRetryCount值为：" + pinResultVo.getRemainRetryCount());
		if (lockState == SecureResultConstant.SAR_OK.getResultCode()) {
			AppLog.error("------结果描述----->", "2");
			certificateService.execute(context, new CheckPinResultHandler(this,
					checkPinResultCallBack));
		} else if (lockState == SecureResultConstant.SAR_PIN_LOCKED
				.getResultCode()) {
			Toast.makeText(context, "证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT)
					.show();
			InputPinActivity.closeActivity();
		}
	}

	@Override
	public void handleForgetPin(
			ForgetPinResultCallBack forgetPinResultCallBack) {
	}

	/**
	 * Refreshes asyName from the session's asyAlgName, then starts the modify-PIN flow with a
	 * ModifyPinResultHandler wrapping the given callback.
	 */
	@Override
	public void startResetPin(ResetPinResultCallBack resetPinResultCallBack) {
		AppLog.error("------结果描述----->", "4");
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		certificateService.execute(context, new ModifyPinResultHandler(this,
				resetPinResultCallBack));
	}

   /**
    * Receives the PIN entered on the entry screen. An empty PIN switches to the modify-PIN flow
    * and "1" is ignored. An entered PIN is verified without a second lock check, and failures
    * leave the screen open for another try.
    */
   static class CheckPinResultHandler implements CheckPinResultCallBack {
       final PinManagerImpl owner;

        /**
         * The original caller's callback, invoked only after a successful verification or for a
         * non-OK entry result.
         */
        private final CheckPinResultCallBack callback;

        CheckPinResultHandler(PinManagerImpl owner, CheckPinResultCallBack callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void checkPinResultCallBack(Context activity, PinResultVo result) {

            AppLog.e("------结果描述----->", "3");

           String pin = result.getSetPin();
            // Marks the result as coming from manual entry rather than the cached PIN.
            result.setCacheEffective(false);
            if (pin.equals("")) {
                // The activity becomes the manager's context so startResetPin runs its flow
                // against the current screen.
                owner.context = activity;
                owner.startResetPin(new ResetPinResultCallBack() {
                    @Override
                    public void callBackResetPin(final Context activity, final PinResultVo result) {

                        // A result code of 0 is treated as success; ChangePinActivity is closed
                        // and any other code shows its description.
                        if (result.getResultCode() == 0) {

                            Toast.makeText(activity, "修改pin码成功", Toast.LENGTH_LONG).show();
                            ChangePinActivity.closeActivity();

                        } else {
                           final Toast toast = Toast.makeText(activity, result.getResultDesc(), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });

                return;
            }
            if (!pin.equals("1")) {

                AppLog.e("------结果描述----->", "4");

               int resultCode = result.getResultCode();
                if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
                    // Passing 1 skips the lock check, which runPinCheck already made before
                    // opening the screen.
                    PinResultVo verifyResult = owner.verifyPin(pin, 1);
                   int code = verifyResult.getResultCode();

                    AppLog.e("------结果描述----->", "-->>" + code);

                    if (code == ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()) {
                        Toast.makeText(owner.context,"证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
                        InputPinActivity.closeActivity();
                        return;

                    } else if (code == ResultCodeConstant.SAR_OK.getResultCode()) {

                        AppLog.e("------checkWithPin结果描述----->", "-->>成功");

                        callback.checkPinResultCallBack(owner.context, verifyResult);
                        InputPinActivity.closeActivity();
                    } else if (code == ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()) {
                        // On a wrong PIN only the message is shown; the entry screen stays open
                        // and the caller's callback is not invoked.
                        Toast.makeText(activity, verifyResult.getResultDesc(),Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    // A non-OK result from the entry screen is passed to the caller unchanged.
                    callback.checkPinResultCallBack(owner.context, result);
                }
            }
        }
    }
}
