/*
 * Coordinates certificate application, certificate lookup, deletion and PIN change for one device
 * through a lazily created singleton. Apply requests are validated on the caller's thread and then
 * handed to a background task together with this instance. Delete and PIN change store the
 * callback and context, set operationStage and call BjcyUtils.init. InitializeCallBack then
 * branches on that stage. The stage, callbacks, passwords and request JSON all live in shared
 * fields, so a new request overwrites the state of any pending one. Certificate details come from
 * a private SharedPreferences file and are decrypted when an encrypted-state marker is present.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.OperCallBack;
import com.renlatix.utils.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书操作接口实现类
 * CertSDKInstance
 *
 */
public class CertSDKInstance {
	// 同步范围
	public static final String sync = "sync";
	// 实例
	private static volatile CertSDKInstance instance;
	// UI handler对象
	UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
	//操作步骤
	int operationStage = 0;
	//申请证书
	private final int stageApply = 0;
	//删除证书
	private final int stageDelete = 1;
	//修改口令
	private final int stageUpdate = 2;
	//秘钥操作实例
	MKeyWithPin mKey;
	//证书操作实例
	private CertOperWithPin certOper;
	//回调
	private OperCallBack operCallBack;
	/**
	 * Receives results for the apply flow in InitializeCallBack and ApplyUserCertCallBack.
	 */
	ApplyCertCallBack applyCallBack;
	String pendingSn;
	//上下文
	Context context;
	/**
	 * Raw request JSON from the last apply call; its name, idCard and mobile keys are parsed again
	 * when initialization and issuance results arrive.
	 */
	private String requestJson;
	/**
	 * PIN used for applying and, in PIN change, the current PIN passed to modifyPIN.
	 */
	private String password;
	private String newPassword;
	/**
	 * Copied into the User built for an application; both default to empty strings.
	 */
	String org = "";
	String unit = "";
	/**
	 * 获取接口实现类单例对象
	 */
	public static CertSDKInstance getInstance(String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
		// The unsynchronised check skips locking once the instance exists, and the second check
		// inside the lock stops two threads that both saw null from creating two instances. The
		// arguments are stored only on first creation; later calls ignore them and return the
		// existing instance.
		if (instance == null) {
			synchronized (sync) {
				if (instance == null) {
					//初始化sdk
					BjcyUtils.mBusinessUserName = mBusinessUserName;
					BjcyUtils.mBusinessNO = mBusinessNO;
					BjcyUtils.mBusinessKey = mBusinessKey;
					BjcyUtils.mCertApplyNO = mCertApplyNO;
					CertSDKInstance created = new CertSDKInstance();
					// The message handler is bound to this instance and to the main looper, so its
					// callbacks run on the UI thread; it is attached before the instance is published.
					created.uiHandler.setHandler(new CertSDKMessageHandler(created));
					instance = created;
				}
			}
		}
		return instance;
	}

	/**
	 * 申请证书
	 *
	 * @param callback
	 * @param requestMessage
	 */
	public void applyCert(Object callback, final String requestMessage, String inputPassword, final int applyCertType) {
		// These are assigned before validation, so even a rejected call replaces the password and
		// request JSON held for the next flow.
		password = inputPassword;
		requestJson = requestMessage;
		// callback must implement ApplyCertCallBack, because every error path casts it.
		if (CommonUtils.isEmpty(requestMessage)) {
			((ApplyCertCallBack) callback).applyCertCallBack("0001", "参数为空");
			return;
		} else if (CommonUtils.isEmpty(inputPassword)) {
			((ApplyCertCallBack) callback).applyCertCallBack("0001", "密码为空");
			return;
		} else {
			// matches() requires the whole PIN to fit the pattern: "abc123" passes, while "abc12"
			// (five characters) and "abc-123" fail.
			Pattern p = Pattern.compile("[a-zA-Z0-9]{6,8}");
			Matcher m = p.matcher(inputPassword);
			if (!m.matches()) {
				((ApplyCertCallBack) callback).applyCertCallBack("0001", "请输入6至8位由数字字母组成的口令");
				return;
			}
		}
		// The remaining work runs on a new thread that receives this instance, the raw request and
		// the callback, so this method returns at once.
		new Thread(new ApplyCertTask(CertSDKInstance.this, requestMessage, callback, applyCertType)).start();
	}

	/**
	 * 申请证书
	 *
	 * @param callback
	 * @param requestMessage
	 */
	public void applyCertNo(Object callback, final String requestMessage, String inputPassword) {
		password = inputPassword;
		requestJson = requestMessage;
		if (CommonUtils.isEmpty(requestMessage)) {
			((ApplyCertCallBack) callback).applyCertCallBack("0001", "参数为空");
			return;
		} else if (CommonUtils.isEmpty(inputPassword)) {
			((ApplyCertCallBack) callback).applyCertCallBack("0001", "密码为空");
			return;
		} else {
			Pattern p = Pattern.compile("[a-zA-Z0-9]{6,8}");
			Matcher m = p.matcher(inputPassword);
			if (!m.matches()) {
				((ApplyCertCallBack) callback).applyCertCallBack("0001", "请输入6至8位由数字字母组成的口令");
				return;
			}
		}
		// The validation is identical to applyCert; only the task started differs, and it takes no
		// applyCertType.
		new Thread(new ApplyCertByPkiNoTask(CertSDKInstance.this, requestMessage, callback)).start();
	}

	/*
	 *发送短信验证码
	 */
	public void sendMessage(ApplyCertCallBack callback, String message, int applyCertType) {
		// A blank or whitespace-only message is rejected before any thread starts.
		if (CommonUtils.isEmpty(message)) {
			callback.sendMessageCallBack("0001", "参数为空");
			return;
		}
		new Thread(new CheckUserTask(CertSDKInstance.this, applyCertType, message, callback)).start();
	}

	/**
	 * 获取证书信息
	 *
	 * @param callback
	 */
	public void getCertMessage(Object callback) {
		// callback must be both a Context and a GetMessageCallBack. This local variable shadows
		// the context field, which stays unchanged.
		Context context = (Context) callback;
		SharedPreferences mSpCertInfo = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
		GetMessageCallBack getMessageCallBack = (GetMessageCallBack) callback;
		// A blank stored name is treated as meaning no certificate exists.
		if (CommonUtils.isEmpty(mSpCertInfo.getString(Contents.certName, null))) {
			getMessageCallBack.getCertMessageCallBack("0001", "该设备没有证书");
			return;
		}
		String certSn = null;
		// A non-blank marker means the serial was stored encrypted. Decryption yields "" rather
		// than null, so the recovery below runs only on the plaintext path when no serial was
		// stored.
		if (!CommonUtils.isEmpty(mSpCertInfo.getString(Contents.certSn_EncryptedState, null))) {
			certSn = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certSn, null));
		} else {
			certSn = mSpCertInfo.getString(Contents.certSn, null);
		}

		if (certSn == null) {
			//获取证书唯一标识
			operationStage = 3;
			mKey = BjcyUtils.init(context);
			if (mKey == null) {
				getMessageCallBack.getCertMessageCallBack("0001", "初始化失败");
				return;
			}
			String[] dateSn = new String[3];
			// getValidityDateSn fills the array and returns null on success; index 2 holds the
			// serial. On error, certSn stays null and is still put into the JSON.
			String error = BjcyUtils.getValidityDateSn(dateSn);
			if (error == null) {
				certSn = dateSn[2];
				SharedPreferences.Editor certSp = null;
				//存入证书sn
				String certSnSP = CommonUtils.encryptSPInfo(context, certSn);
				String certSnEncryptedState = CommonUtils.encryptSPInfo(context, Contents.certSn_EncryptedState);
				certSp = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE).edit();
				certSp.putString(Contents.certSn, certSnSP);
				certSp.putString(Contents.certSn_EncryptedState, certSnEncryptedState);
				certSp.commit();
			}
		}
		JSONObject returnJsonObject = new JSONObject();
		try {
			String certName, certIdCard, certMobile, certBFZ, certBegin, certEnd;
			// cert_EncryptedState is a separate marker from the serial's and decides whether all
			// six detail fields are decrypted.
			if (!CommonUtils.isEmpty(mSpCertInfo.getString(Contents.cert_EncryptedState, null))) {
				certName = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certName, null));
				certIdCard = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certIdCard, null));
				certMobile = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certMobile, null));
				certBFZ = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certBfz, null));
				certBegin = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certBegin, null));
				certEnd = CommonUtils.decryptedSPInfo(context, mSpCertInfo.getString(Contents.certEnd, null));
			} else {
				certName = mSpCertInfo.getString(Contents.certName, null);
				certIdCard = mSpCertInfo.getString(Contents.certIdCard, null);
				certMobile = mSpCertInfo.getString(Contents.certMobile, null);
				certBFZ = mSpCertInfo.getString(Contents.certBfz, null);
				certBegin = mSpCertInfo.getString(Contents.certBegin, null);
				certEnd = mSpCertInfo.getString(Contents.certEnd, null);
			}
			returnJsonObject.put("name", certName);
			returnJsonObject.put("idCard", certIdCard);
			returnJsonObject.put("mobile", certMobile);
			returnJsonObject.put("bfz", certBFZ);
			returnJsonObject.put("begin", certBegin);
			returnJsonObject.put("end", certEnd);
			returnJsonObject.put("type", "SM2");
			returnJsonObject.put("certSn", certSn);
		} catch (JSONException e) {
			e.printStackTrace();
			getMessageCallBack.getCertMessageCallBack("0002", "转换json数据有误");
			return;
		}
		getMessageCallBack.getCertMessageCallBack("0000", returnJsonObject.toString());
	}


	/*
	 * 删除证书
	 */
	public void deleteCert(Object callback) {
		// The Context and callback are kept in fields because InitializeCallBack's stageDelete
		// branch reads them, not this method.
		context = (Context) callback;
		SharedPreferences mSpCertInfo = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
		operCallBack = (OperCallBack) callback;
		if (CommonUtils.isEmpty(mSpCertInfo.getString(Contents.certName, null))) {
			operCallBack.deleteCertCallBack("0001", "该设备没有证书");
		} else {
			operationStage = stageDelete;
			mKey = BjcyUtils.init(context);
			// Only a null key is reported from here; in every other case this method reports
			// nothing.
			if (mKey == null) {
				operCallBack.deleteCertCallBack("0001", "初始化失败");
			}
		}
	}


	/**
	 * 更新证书口令
	 *
	 * @param callback
	 * @param password
	 * @param newPassword
	 */
	public void updateCertPwd(Object callback, String password, String newPassword) {
		context = (Context) callback;
		SharedPreferences mSpCertInfo = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
		operCallBack = (OperCallBack) callback;
		if (CommonUtils.isEmpty(mSpCertInfo.getString(Contents.certName, null))) {
			operCallBack.updatePwdCallBack("0001", "该设备没有证书");
		} else {
			operationStage = stageUpdate;
			// Both PINs are kept alongside the context and callback; InitializeCallBack's
			// stageUpdate branch passes them to modifyPIN.
			this.password = password;
			this.newPassword = newPassword;
			mKey = BjcyUtils.init(context);
			if (mKey == null) {
				operCallBack.updatePwdCallBack("0001", "初始化失败");
			}
		}
	}


	/**
	 * 申请用户证书结果回调
	 *
	 * @param resultVo
	 */
	public void ApplyUserCertCallBack(ApplyCertResultVo resultVo) {
		// A result code of 0 means issuance succeeded. If either read of certificate details
		// fails, the key is deleted before the failure is reported.
		if (resultVo.getResultCode() == 0) {
			String[] dateSn = new String[3];
			String[] certDn = new String[1];
			String getResultVo = BjcyUtils.getValidityDateSn(dateSn);
			if (getResultVo != null) {
				mKey.setContext(context).deleteKey();
				applyCallBack.applyCertCallBack("0001", "获取证书信息失败");
				return;
			}
			getResultVo = BjcyUtils.getCertDN(certDn);
			if (getResultVo != null) {
				mKey.setContext(context).deleteKey();
				applyCallBack.applyCertCallBack("0001", "获取证书信息失败2");
				return;
			}
			// dateSn holds content at index 0, begin date at 1 and serial at 2, and certDn[0] is
			// passed on as the bfz value. This local pendingSn shadows the field, which is left
			// unchanged.
			String pendingSn = dateSn[2];
			String pendingContent = dateSn[0];
			String pendingBeginDate = dateSn[1];
			String pendingBFZ = certDn[0];
			String pendingQrCode = resultVo.getApplicationNo();
			String name = "";
			String idCard = "";
			String mobile = "";
			// A JSON error leaves these as empty strings, and the task still starts.
			try {
				JSONObject requestObject = new JSONObject(requestJson);
				name = requestObject.getString("name");
				idCard = requestObject.getString("idCard");
				mobile = requestObject.getString("mobile");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The details go to a background task; this branch reports nothing through
			// applyCallBack.
			new Thread(new CertXrUpdateTask(CertSDKInstance.this, pendingSn, pendingContent, pendingBeginDate, pendingQrCode,mobile, name, idCard, pendingBFZ)).start();
		} else {
			applyCallBack.applyCertCallBack("0001", "申请证书失败:" + resultVo.getResultDesc());
		}
	}


	/** The next initialization result finishes a certificate application. */
	static void initStage(CertSDKInstance sdk) {
		// In this class operationStage is otherwise assigned only by getCertMessage, deleteCert
		// and updateCertPwd; this static helper sets it back to stageApply.
		sdk.operationStage = sdk.stageApply;
	}

	/**
	 * 令牌初始化结果回调
	 *
	 * @param resultVo
	 */
	public void InitializeCallBack(ResultVo resultVo) {
		// Stage 3 from getCertMessage matches no branch and is ignored.
		if (operationStage == stageApply) {
			if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				try {
					JSONObject requestObject = new JSONObject(requestJson);
					String name = requestObject.getString("name");
					certOper = mKey.setContext(context).getCertOperInstance(BjcyUtils.mCertApplyNO, name, "SM2_1", 256, false);
					// A null operation instance ends the flow before any key data is deleted.
					if (certOper == null) {
						applyCallBack.applyCertCallBack("0001", "获取证书操作类实例失败");
						return;
					}
					mKey.setContext(context).deleteKey();//清除残留数据
					User user = new User();
					user.setUserName(name);
					user.setCardType(ParamConstant.CARD_IDENTITY);
					user.setCardNo(requestObject.getString("idCard"));
					user.setMobile(requestObject.getString("mobile"));
					user.setOrg(org);
					user.setUnit(unit);
					certOper.setContext(context).applyUserCert(user, password, 12, "");
				} catch (JSONException e) {
					e.printStackTrace();
					applyCallBack.applyCertCallBack("0002", "转换json数据有误");
				}

				return;
			} else if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
				applyCallBack.applyCertCallBack(Contents.ERROR0009, "请重新申请证书");
				return;
			} else {
				applyCallBack.applyCertCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
			}
		} else if (operationStage == stageDelete) {
			if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				SharedPreferences mSpCertInfo = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
				// Preferences and the saved password and fingerprint settings are cleared only
				// after deleteKey succeeds, so a failed delete leaves the stored details in place.
				if (mKey.setContext(context).deleteKey()) {
					mSpCertInfo.edit().clear().commit();
					AppConfig.getInstance(context).setPasswordEncrypted("");
					AppConfig.getInstance(context).setFingerprintsIdString("");
					AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
					operCallBack.deleteCertCallBack("0000", "清除成功");
				} else {
					operCallBack.deleteCertCallBack("0001", "清除失败");
				}
			} else if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
				operCallBack.deleteCertCallBack(Contents.ERROR0009, "请重新申请证书");
				return;
			} else {
				operCallBack.deleteCertCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
			}
		} else if (operationStage == stageUpdate) {
			if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				// On success, the saved encrypted password and fingerprint login settings are
				// reset, as they are on delete.
				if (mKey.setContext(context).modifyPIN(password, newPassword)) {
					AppConfig.getInstance(context).setPasswordEncrypted("");
					AppConfig.getInstance(context).setFingerprintsIdString("");
					AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
					operCallBack.updatePwdCallBack("0000", "修改口令成功");
				} else {
					operCallBack.updatePwdCallBack("0001", "修改口令失败");
				}
			} else if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
				operCallBack.updatePwdCallBack(Contents.ERROR0009, "请重新申请证书");
				return;
			} else {
				operCallBack.updatePwdCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
			}
		}
	}
}
