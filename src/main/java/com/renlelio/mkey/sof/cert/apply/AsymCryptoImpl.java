/*
 * Performs asymmetric public-key encryption and private-key decryption for one session on a secure
 * key store, using RSA or SM2, or a threshold scheme for decryption under any other algorithm
 * name. initSession must run first, because it stores the account, client, key handle and
 * algorithm name that later calls read, and it sets up the PIN manager. Decryption runs through
 * verifyAccess and then PIN verification, either inline for the synchronous call or through
 * DecryptTask and CacheDecryptTask handed to the PIN manager for the async calls. It then runs
 * decryptWithPin, which for the threshold scheme runs PinDecryptThread and combines a server-side
 * partial result. Synchronous methods report status through the static ProcessCode fields and
 * async ones through the callback. All decryption paths share one mutable result object and the
 * encryptedData field, so overlapping operations on one instance would overwrite each other's
 * state.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.util.Base64;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import android.content.Context;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the session context from initSession and the working state of the current call; the
 * non-private fields are also read and written by the nested task classes through their outer
 * reference.
 */
public class AsymCryptoImpl implements AsymmetricCipher {
	CertCipher secureEngine;
	private PinManager pinService;
	private CertParser certParser;
	/**
	 * Per-account application data: it supplies the stored PIN compared in updatePinIfChanged, the
	 * PIN cache used by CacheDecryptTask and the threshold number read by PinDecryptThread.
	 */
	AppInfoStore appInfoStore;
	/**
	 * Used only by PinDecryptThread, to send the local partial decryption to the threshold server.
	 */
	CertApi storageService;
	private boolean initialized;

	protected long userId;
	/**
	 * sessionId, accountId and clientId are set by initSession and go into every
	 * OperationLog.record call in this file.
	 */
	protected String sessionId;
	protected String accountId;
	protected String clientId;
	/**
	 * Device handle taken from initSession's hDevGuid; passed to each key export and private-key
	 * decryption call, and as a string to the threshold server.
	 */
	protected long keyHandle;

	/**
	 * Set by initSession; asyName is derived from it afresh by verifyAccess and publicKeyEncrypt,
	 * and decryptWithPin relies on the asyName that verifyAccess left.
	 */
	private String asyAlgName;
	private String asyName;
	/**
	 * Sent to the threshold server by PinDecryptThread; not read anywhere else.
	 */
	String appName;
	/**
	 * Base64-decoded ciphertext of the current decryption, kept as a field so PinDecryptThread can
	 * read it while decryptWithPin waits on the thread.
	 */
	byte[] encryptedData;
	private Integer outputLength;
	private AppInfo appInfo = new AppInfo();
	/**
	 * One result object reused across decryptions and task callbacks; decryptWithPin clears its
	 * data first, and failure paths change only its code and description.
	 */
	AsymdencryptResultVo result = new AsymdencryptResultVo();

	/**
	 * Set by each public entry point before anything else, so operation log entries and the nested
	 * tasks record the right kind of operation.
	 */
	int operationType;

	/**
	 * Obtains every collaborator from the ServiceLocator singleton; no session data exists until
	 * initSession is called.
	 */
	public AsymCryptoImpl() {
		ServiceLocator ser = ServiceLocator.getInstance();
		secureEngine = ser.getCertCipher();
		pinService = ser.getPinManager();
		certParser = ser.getCertParser();
		appInfoStore = ser.getAppInfoStore();
		storageService = ser.getCertApi();
	}

	// 供解密任务调用私有解密流程
	static AsymdencryptResultVo callDecryptWithPin(AsymCryptoImpl impl,
			String pinType, String encData, PinResultVo pinVo) {
		// The result is returned, not stored; the tasks assign it to outer.result themselves.
		return impl.decryptWithPin(pinType, encData, pinVo);
	}

	/**
	 * Synchronous decryption that validates input, verifies the PIN with the PIN manager and then
	 * decrypts without caching. It returns the plaintext or null, and leaves the outcome code in
	 * ProcessCode.
	 */
	@Override
	public String privateKeyDecrypt(String encData, String pin) {
		this.operationType = OperationConstant.PRIVATE_KEY_DECRYPT;// 设置操作类型
		// For a PIN that is not one of the pin-type constants, a failed check writes ProcessCode
		// rather than calling back, which is why null is passed as the callback.
		boolean isCheckSuccess = verifyAccess(encData, pin, null);
		AppLog.error("------pin值-------->>", "***");
		if (isCheckSuccess) {
			// 先验证pin码
			PinResultVo pinVo = pinService.verifyPin(pin, 0);
			int resultCode = pinVo.getResultCode();
			String resultDesc = pinVo.getResultDesc();
			if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
				// pim码验证正确后，在进行解密
				result = decryptWithPin(
						ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, encData, pinVo);
				// The decryption's own code, not the PIN check code, becomes the reported status.
				int resultCode2 = result.getResultCode();
				String resultDesc2 = result.getResultDesc();

				if (resultCode2 == ResultCodeConstant.SAR_OK.getResultCode()) {
					ProcessCode.resultCode = resultCode2;
					ProcessCode.resultDesc = resultDesc2;
					return result.getData();
				} else {
					ProcessCode.resultCode = resultCode2;
					ProcessCode.resultDesc = resultDesc2;
					return null;
				}
			} else if (resultCode == ResultCodeConstant.SAR_PIN_LOCKED
					.getResultCode()) {
				// Locked PIN: status and log are recorded, then control falls through to the final
				// return null.
				ProcessCode.resultCode = resultCode;
				ProcessCode.resultDesc = resultDesc;
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2, resultCode
								+ "", pinVo.getResultDesc());
			} else if (resultCode == ResultCodeConstant.SAR_PIN_VERIFY_FAILED
					.getResultCode()) {
				ProcessCode.resultCode = resultCode;
				ProcessCode.resultDesc = resultDesc;
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2, resultCode
								+ "", pinVo.getResultDesc());
				return null;
			} else if (resultCode == SecureResultConstant.SAR_PIN_INCORRECT
					.getResultCode()) {
				// The engine's incorrect-PIN code is translated to the interface-level
				// SAR_PIN_VERIFY_FAILED code and description, while the log keeps the raw code.
				ProcessCode.resultCode = ResultCodeConstant.SAR_PIN_VERIFY_FAILED
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_PIN_VERIFY_FAILED
						.getResultDesc();

				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2, resultCode
								+ "", pinVo.getResultDesc());
				return null;
			}
			// Reached after the locked-PIN branch and for any PIN result code not matched above;
			// for an unmatched code ProcessCode is not written here.
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Overwrites only the local userId; the PIN manager keeps the id it received in initSession.
	 */
	@Override
	public void setUserId(Long uId) {
		this.userId = uId;
	}

	/**
	 * Asynchronous decryption without PIN caching. The pin-type constant is passed in the pin
	 * slot, so a failed check is reported through callBack. On success DecryptTask is queued with
	 * the PIN manager, which later calls it with the PIN check result.
	 */
	@Override
	public void privateKeyDecryptAsync(String encData,
			PriKeyDecryptCallBack callBack) {
		this.operationType = OperationConstant.PRIVATE_KEY_DECRYPT;
		boolean isCheckSuccess = verifyAccess(encData,
				ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, callBack);
		if (isCheckSuccess) {
			AppLog.error("-----私钥解密---->>", "进入起页面流程");
			DecryptTask decryptNoCacheTask = new DecryptTask(this, encData,
					callBack);
			// Nothing is returned; the outcome arrives only through callBack.
			pinService.submitAsync(decryptNoCacheTask);
		}
	}

	/**
	 * Same flow as privateKeyDecryptAsync, but it uses PIN_TYPE_WITHOUT_CACHE and
	 * submitCacheAsync, and CacheDecryptTask may store the verified PIN afterwards.
	 */
	@Override
	public void privateKeyDecryptCacheAsync(String encData,
			PriKeyDecryptCallBack callBack) {
		this.operationType = OperationConstant.PRIVATE_KEY_DECRYPT;
		boolean isCheckSuccess = verifyAccess(encData,
				ParamConstant.PIN_TYPE_WITHOUT_CACHE, callBack);
		if (isCheckSuccess) {
			CacheDecryptTask decryptCacheTask = new CacheDecryptTask(this,
					encData, callBack);
			pinService.submitCacheAsync(decryptCacheTask);
		}
	}

	@Override
	public void finalize() {
	}

	/**
	 * Must be called before any other operation: it fills the fields read by later calls and
	 * forwards user, account, session, algorithm and client info to the PIN manager. userId is
	 * unboxed, so a null userId throws NullPointerException after this instance's fields are
	 * already set.
	 */
	@Override
	public void initSession(String name, String sessionId, String accountId,
			Long userId, String applicationInfo, Long hDevGuid,
			String asyAlgName) {
		this.appName = name;
		this.sessionId = sessionId;
		this.accountId = accountId;
		this.userId = userId;
		this.clientId = applicationInfo;
		this.keyHandle = hDevGuid;
		this.asyAlgName = asyAlgName;

		pinService.initSession(userId.longValue(), accountId, sessionId,
				asyAlgName, applicationInfo);
	}

	/**
	 * Encrypts inputData with the public key taken from a base64 certificate and returns the
	 * base64 ciphertext, or null; the status goes to ProcessCode. No PIN is involved.
	 */
	@Override
	public String publicKeyEncrypt(String cert, String inputData) {
		this.operationType = OperationConstant.PUBLIC_KEY_ENCRYPT;// 设置操作类型
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		// Fixed 2048-byte output buffer; outputLength is passed to the engine as its capacity and
		// later as the number of bytes to encode.
		byte[] cipherData = new byte[2048];
		outputLength = 2048;

		// 校验接口的入参
		Map<String, Object> encParam = new HashMap<String, Object>();
		encParam.put("cert", cert);
		encParam.put("inputData", inputData);
		// Both values go through the same parameter validator; a failure skips all crypto and
		// copies the validator's code and description into ProcessCode.
		ResultVo checkResult = ParamUtil.validateParams(encParam);
		int resultCode = checkResult.getResultCode();

		AppLog.error("校验参数结果", "校验参数结果" + checkResult.getResultDesc());
		if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 获取公钥
			byte[] certBytes = Base64.decode(cert.getBytes(), Base64.NO_WRAP);
			AppLog.error("*******证书base64编码********>",
					Base64.encodeToString(certBytes, Base64.DEFAULT));
			// The parsed certificate yields its public key as a base64 string, which is decoded
			// again below before use.
			String pubKey = certParser.parse(certBytes).getPublicKey();

			AppLog.error("*******publicKey********", "*****publicKey*******>>"
					+ pubKey);
			// A certificate without an extractable key is reported as an encryption failure, not a
			// parameter error.
			if (pubKey == null) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultDesc();
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						ProcessCode.resultCode + "", "失败");
				return null;
			}
			AppLog.error("---------alg-------->", asyName);
			AppLog.error("---------inputData-------->", "....***");
			byte[] newpubKeyValue = null;
			try {
				newpubKeyValue = Base64Util.decodeBase64(pubKey);
				AppLog.error("解完base64的公钥值", "publickey-------"
						+ String.valueOf(newpubKeyValue));
			} catch (Exception e1) {
				e1.printStackTrace();
				ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultDesc();
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						ProcessCode.resultCode + "", "失败");
				return null;
			}

			byte[] inBytes = null;
			try {
				// The plaintext is encoded as GB2312, the same charset decryptWithPin decodes
				// with; on an encoding error null is returned without touching ProcessCode.
				inBytes = inputData.getBytes("gb2312");
				AppLog.error("---------inputData-------->", "....***");
			} catch (Exception e) {
				return null;
			}

			int resultCode1 = -1;
			// 非对称加密
			if (asyName.equals("RSA")) {
				resultCode1 = secureEngine.rsaEncrypt(newpubKeyValue,
						newpubKeyValue.length, inBytes, inBytes.length,
						cipherData, outputLength);
			} else {
				resultCode1 = secureEngine.sm2Encrypt(newpubKeyValue,
						newpubKeyValue.length, inBytes, inBytes.length,
						cipherData, outputLength);
			}

			AppLog.error("--------cipherData------->", "...."
					+ Arrays.toString(cipherData));
			AppLog.error("--------cipherDataLen------->", "...."
					+ outputLength.intValue());
			AppLog.error("---------secure外来公钥加密结果-------->", "....."
					+ resultCode1);

			// Success is judged by the engine code; ProcessCode and the success log are written
			// only if base64 encoding also produced a string.
			if (resultCode1 == SecureResultConstant.SAR_OK.getResultCode()) {
				String encryptedData1 = null;
				encryptedData1 = Base64Util.encodeBase64(cipherData,
						outputLength.intValue());

				// 记录成功日志
				if (encryptedData1 != null) {
					ProcessCode.resultCode = ResultCodeConstant.SAR_OK
							.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK
							.getResultDesc();
					OperationLog.record(accountId, clientId, sessionId,
							operationType, 1,
							ProcessCode.resultCode + "", "成功");
				}
				AppLog.error("----------加密的密文--------->", encryptedData1);
				return encryptedData1;
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED
						.getResultDesc();
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						ProcessCode.resultCode + "", "失败");
				return null;
			}
		} else {
			ProcessCode.resultCode = checkResult.getResultCode();
			ProcessCode.resultDesc = checkResult.getResultDesc();
			return null;
		}
	}

	/**
	 * Core private-key decryption shared by the synchronous and both async paths. It
	 * base64-decodes encData, decrypts in the branch chosen by asyName with the verified PIN from
	 * pinVo, stores the PIN when pinType asks for it, and decodes the plaintext as GB2312. The
	 * outcome goes into the shared result, which is also returned.
	 */
	private AsymdencryptResultVo decryptWithPin(String pinType, String encData,
			PinResultVo pinVo) {
		// Fixed 2048-byte plaintext buffer; clearDataLen is handed to the engine as its capacity
		// and is later used as the copy length.
		byte[] clearData = new byte[2048];
		Integer clearDataLen = 2048;
		byte[] pubKey = new byte[2048];
		Integer pubKeyLen = 2048;

		int resultCode = pinVo.getResultCode();

		final String pin = pinVo.getSetPin();
		// Clears data left by a previous call, since the result object is reused and the failure
		// paths below never set data.
		result.setData(null);
		// 将字符串转为字节数组,进行base64解码
		try {
			// A base64 decoding error ends the call with SAR_ASYM_DEC_FAILED before any engine
			// call.
			encryptedData = Base64Util.decodeBase64(encData);
			AppLog.error(
					"-------encDateByte------------>",
					"....." + String.valueOf(encryptedData));
		} catch (Exception e1) {
			e1.printStackTrace();
			result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
					.getResultCode());
			result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
					.getResultDesc());
			OperationLog.record(accountId, clientId, sessionId, operationType,
					2, result.getResultCode() + "",
					"解base64失败");
			return result;
		}

		AppLog.error("-------pin------------>", "***");
		AppLog.error("-------encDateByte------------>", "....." + encData);

		if (asyName.equals("RSA")) {
			// 获取公钥
			int resultCode1 = secureEngine.exportRsaPublicKey(keyHandle, false,
					pubKey, pubKeyLen);
			AppLog.error("-------------resultCode--------------->", "返回的结果"
					+ String.valueOf(resultCode1));
			// A failed export is reported as SAR_CERT_NOT_EXIST and decryption is not attempted;
			// the exported bytes in pubKey are not read afterwards.
			if (resultCode1 != SecureResultConstant.SAR_OK.getResultCode()) {
				result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultDesc());
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						result.getResultCode() + "", "导出公钥失败");
				return result;
			}
			// The PIN from the verification result is passed to the engine along with the key
			// handle; a non-OK code becomes SAR_ASYM_DEC_FAILED.
			resultCode1 = secureEngine.rsaPrivateDecrypt(keyHandle, pin,
					encryptedData, encryptedData.length, clearData,
					clearDataLen);
			AppLog.error("-------------resultCode1--------------->", "返回的结果1"
					+ String.valueOf(resultCode1));
			if (resultCode1 != SecureResultConstant.SAR_OK.getResultCode()) {
				result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultDesc());
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						result.getResultCode() + "", "私钥解密失败");
				return result;
			}
		} else if (asyName.equals("SM2")) {
			// 获取公钥
			int resultCode1 = secureEngine.exportSm2PublicKey(keyHandle, false,
					pubKey, pubKeyLen);
			AppLog.error("--------导出公钥结果--------->", "........" + resultCode1);
			if (resultCode1 != SecureResultConstant.SAR_OK.getResultCode()) {
				result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultDesc());
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						result.getResultCode() + "", "导出公钥失败");
				return result;
			}
			AppLog.error("-------cipherDataLen-------->", "....."
					+ encryptedData.length);
			resultCode1 = secureEngine.sm2PrivateDecrypt(keyHandle, pin,
					encryptedData, encryptedData.length, clearData,
					clearDataLen);
			AppLog.error("--------私钥解密结果--------->", "........" + resultCode1);
			if (resultCode1 != SecureResultConstant.SAR_OK.getResultCode()) {
				result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultDesc());
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2,
						result.getResultCode() + "", "私钥解密失败");
				return result;
			}
		} else {
			// 启数据线城
			final String[] status = { "decry" };
			final int[] reCode = { 1 };
			final String pinCode = pin;
			final byte[] clear = clearData;
			final Integer clearlen = clearDataLen;

			// The PIN goes into the thread's keyId parameter, and clearData is the output buffer
			// the thread fills in place.
			Runnable r = new PinDecryptThread(this, pinCode, clear, clearlen,
					reCode, status);
			Thread thread = new Thread(r);
			AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>启动");
			thread.start();// 线程启动
			try {
				AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>等待");
				// join makes the thread run to completion before its results are read, so this
				// branch blocks the caller just like the RSA and SM2 branches.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag that was cleared when join threw, then fails without
				// an operation log entry.
				Thread.currentThread().interrupt();
				result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultDesc());
				return result;
			}
			AppLog.error("---门限解密---->>>", "---门限私钥解密线程---->>结束");
			// Both branches test reCode[0] the same way and differ only in the log text.
			// "decrySuccess" means the server answered; any other status means the local step
			// failed, the server did not succeed, or an exception occurred.
			if ("decrySuccess".equals(status[0])) {// 门限部分解密
				if (reCode[0] != SecureResultConstant.SAR_OK.getResultCode()) {
					result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
							.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
							.getResultDesc());
					OperationLog.record(accountId, clientId, sessionId,
							operationType, 2, result
									.getResultCode() + "", "门限部分解密失败");
					return result;
				}
			} else {
				if (reCode[0] != SecureResultConstant.SAR_OK.getResultCode()) {
					result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
							.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
							.getResultDesc());
					OperationLog.record(accountId, clientId, sessionId,
							operationType, 2, result
									.getResultCode() + "", "非对称解密失败");
					return result;
				}
			}
		}
		// 更新数据库pin码
		boolean isUpdate = updatePinIfChanged(pinType, pin);
		AppLog.error("-------------isUpdate--------------->", "返回的结果"
				+ String.valueOf(isUpdate));
		// updatePinIfChanged returns true on every path, so the plaintext step below follows any
		// successful decryption.
		if (isUpdate) {
			// 将解密后的字节数组转成字符串
			byte[] realClearData = new byte[clearDataLen];
			System.arraycopy(clearData, 0, realClearData, 0, clearDataLen);
			
			String data = null;
			try {
				AppLog.error("---私钥解密-->>", "--明文字节-->>***");
				// An unsupported charset returns null instead of the result object.
				data = new String(realClearData, "gb2312");
			} catch (Exception e) {
				return null;
			}
			AppLog.error("-----------最后结果------------->",
					"最后结果->***");// 最后的结果
			// An empty decoded string counts as a conversion failure; data stays null here because
			// of the reset at the top.
			if (data.equals("")) {// 格式转换失败
				result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED
						.getResultDesc());
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 2, result
								.getResultCode() + "", "数据格式转换失败");
			} else {// 非对称解密解密成功
				result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				result.setData(data);
				// 记录日志
				OperationLog.record(accountId, clientId, sessionId,
						operationType, 1, result
								.getResultCode() + "", "非对称解密成功");
			}
		} else {
			// 应用层更新pin在数据库失败
			result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultCode());
			result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
					.getResultDesc());
			OperationLog.record(accountId, clientId, sessionId, operationType,
					2, result.getResultCode() + "",
					"数据库更新数据失败");
		}
		return result;
	}

	/**
	 * Validates encData and pin, and derives asyName from asyAlgName even when validation fails.
	 * If pin equals either pin-type constant (the async paths), a failure is reported through
	 * callBack; otherwise it goes to ProcessCode. Returns true only when validation succeeds.
	 */
	private boolean verifyAccess(String encData, String pin,
			PriKeyDecryptCallBack callBack) {
		// 参数的校验
		asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
		AppLog.error("---------alg------->", asyName);
		Map<String, Object> encParam = new HashMap<String, Object>();
		encParam.put("encData", encData);
		encParam.put("pin", pin);
		ResultVo checkResult = ParamUtil.validateParams(encParam);
		if (checkResult.getResultCode() != ResultCodeConstant.SAR_OK
				.getResultCode()) {// 校验接口的入参
			if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pin) || ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pin)) {
				result.setResultCode(checkResult.getResultCode());
				result.setResultDesc(checkResult.getResultDesc());
				// callBack is dereferenced only on this branch, which the synchronous caller
				// reaches only if its PIN equals a pin-type constant.
				callBack.priKeyDecryptCallBack(result);
				return false;
			}

			ProcessCode.resultCode = checkResult.getResultCode();
			ProcessCode.resultDesc = checkResult.getResultDesc();
			return false;
		}
		return true;
	}

	/**
	 * For PIN_TYPE_WITHOUT_CACHE only, loads the account's AppInfo and writes the verified PIN
	 * back when the stored one is null or different; for example, stored "1234" and verified
	 * "5678" triggers updateAppInfo with "5678", while equal PINs cause no write. Returns true in
	 * every case.
	 */
	private boolean updatePinIfChanged(String pinType, String pin) {
		if(pinType.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)){
			appInfo = appInfoStore.getAppInfo(accountId);// 获取重数据库的应用数据
			String pinStore = appInfo.getPin();
			AppLog.error("--------数据库中取出的pin值------>>", "***");
			AppLog.error("--------验pin后的值------>>", "***");
			if (pinStore == null || !pinStore.equals(pin)) {
				AppLog.error("--------两个pin做比较------>>", "进入更新pin流程");
				appInfo.setPin(pin);// 将pin值放入应用数据中
				appInfoStore.updateAppInfo(appInfo);
			}
		}
		return true;
	}

    /**
     * 使用私钥解密时，对输入的PIN码进行验证后执行回调函数
     */
    static class CacheDecryptTask
      implements CheckPinResultCallBack
    {
      /**
       * The instance whose session fields, shared result and stores this callback uses.
       */
      final AsymCryptoImpl outer;
      /**
       * Holds the ciphertext passed as encData by privateKeyDecryptCacheAsync.
       */
      private final String keyId;
      /**
       * Receives the single result of this decryption, whether success or failure.
       */
      private final PriKeyDecryptCallBack callback;

      CacheDecryptTask(AsymCryptoImpl outer, String keyId, PriKeyDecryptCallBack callback)
      {
        this.outer = outer;
        this.keyId = keyId;
        this.callback = callback;
      }

      /**
       * On success, decrypt with PIN_TYPE_WITHOUT_CACHE, report the result, and only then store the
       * entered PIN. The PIN is stored only when the existing cache is not effective, so an effective
       * cache is left untouched.
       */
      @Override
      public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
      {
        // Only SAR_OK leads to decryption; any other code, including a locked or wrong PIN, is
        // passed through unchanged.
        int resultCode = pinResultVo.getResultCode();
        String resultDesc = pinResultVo.getResultDesc();
        //PIN码验证成功
        if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
          //解密
          this.outer.result = AsymCryptoImpl.callDecryptWithPin(this.outer, ParamConstant.PIN_TYPE_WITHOUT_CACHE, this.keyId, pinResultVo);
          //回调私钥解密函数
          this.callback.priKeyDecryptCallBack(this.outer.result);
          //如果PIN码缓存无效
          if (!pinResultVo.isCacheEffective())
          {
            //将PIN码缓存起来
            this.outer.appInfoStore.cachePin(this.outer.accountId, pinResultVo.getSetPin());
          }
        }
        else
        {
          //PIN码验证失败，返回PIN码验证的结果代码和描述
          this.outer.result.setResultCode(resultCode);
          // On failure, the PIN check code and description overwrite the shared outer result. The
          // caller therefore receives the verification error, not a decryption result.
          this.outer.result.setResultDesc(resultDesc);
          this.callback.priKeyDecryptCallBack(this.outer.result);
          // The log entry is written after the callback. It passes the fixed value 2 and the code as a
          // decimal string, so code 10 becomes "10".
          OperationLog.record(this.outer.accountId, this.outer.clientId, this.outer.sessionId, this.outer.operationType, 2, new StringBuilder(String.valueOf(resultCode)).toString(), pinResultVo.getResultDesc());
        }
      }
    }

    /**
     * 使用私钥解密时，对输入的PIN码进行验证后执行回调函数
     */
    static class DecryptTask
      implements CheckPinResultCallBack
    {
      /**
       * As in CacheDecryptTask: the outer instance, the ciphertext in keyId, and the caller's
       * callback.
       */
      final AsymCryptoImpl outer;
      private final String keyId;
      private final PriKeyDecryptCallBack callback;

      DecryptTask(AsymCryptoImpl outer, String keyId, PriKeyDecryptCallBack callback)
      {
        this.outer = outer;
        this.keyId = keyId;
        this.callback = callback;
      }

      /**
       * This follows the same flow as the caching variant but decrypts with PIN_TYPE_WITHOUT_NO_CACHE.
       * The verified PIN is never cached here.
       */
      @Override
      public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
      {
        int resultCode = pinResultVo.getResultCode();
        String resultDesc = pinResultVo.getResultDesc();
        // This logs at error level for every outcome, including success.
        AppLog.error("------验pin结果----------->", resultDesc);

        // Unlike the synchronous path, an incorrect-PIN code is not mapped to
        // SAR_PIN_VERIFY_FAILED; the callback sees the PIN manager's code as it is.
        if (resultCode == ResultCodeConstant.SAR_OK.getResultCode())
        {
          // decryptWithPin returns the shared result itself, so this assignment normally keeps the
          // same object in outer.result.
          this.outer.result = AsymCryptoImpl.callDecryptWithPin(this.outer, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, this.keyId, pinResultVo);
          this.callback.priKeyDecryptCallBack(this.outer.result);
        }
        else
        {
          // On failure, the shared outer result carries the PIN check code and description to the
          // callback. The operation log is written only after the callback returns.
          this.outer.result.setResultCode(resultCode);
          this.outer.result.setResultDesc(resultDesc);
          this.callback.priKeyDecryptCallBack(this.outer.result);
          OperationLog.record(this.outer.accountId, this.outer.clientId, this.outer.sessionId, this.outer.operationType, 2, new StringBuilder(String.valueOf(resultCode)).toString(), pinResultVo.getResultDesc());
        }
      }
    }

    /**
     * 私钥解密时，先在本地进行部分解密，再结合门限服务器返回的结果完成解密
     */
    static class PinDecryptThread
      implements Runnable
    {
      /**
       * Reads keyHandle, encryptedData, accountId, clientId and appName from the outer instance
       * and uses its engine and stores.
       */
      final AsymCryptoImpl outer;
      /**
       * Holds the PIN handed over by decryptWithPin; it is passed to both engine calls and to the
       * server.
       */
      private final String keyId;
      /**
       * decryptWithPin's clearData buffer, written in place so the caller sees the plaintext
       * without a return value.
       */
      private final byte[] data;
      /**
       * Capacity passed to both engine calls, and also the number of bytes base64-encoded for the
       * server.
       */
      private final Integer dataLength;
      private final int[] resultCodes;
      private final String[] statuses;

      /**
       * The caller reads resultCodes and statuses after run finishes. Only index 0 of each is ever
       * written.
       */
      PinDecryptThread(AsymCryptoImpl outer, String keyId, byte[] data, Integer dataLength, int[] resultCodes, String[] statuses)
      {
        this.outer = outer;
        this.keyId = keyId;
        this.data = data;
        this.dataLength = dataLength;
        this.resultCodes = resultCodes;
        this.statuses = statuses;
      }

      /**
       * Decryption is done in two halves. The local partial result is base64-encoded over the first
       * dataLength bytes and sent with thresholdNo to the threshold server, which returns T2.
       * Combining T2 with the ciphertext writes the plaintext back into data, which serves as the
       * output buffer for both engine calls.
       */
      @Override
      public void run()
      {
        // Any exception, including one from the account lookup or the server call, is caught
        // below.
        try
        {
          //传入句柄、密钥id、密文及其长度，在本地进行部分解密
          int t2Status = this.outer.secureEngine.partialDecrypt(Long.valueOf(this.outer.keyHandle), this.keyId, this.outer.encryptedData, this.outer.encryptedData.length, this.data, this.dataLength);
          //打印部分解密结果
          AppLog.error("---------部分解密数据结果------->", "...." + String.valueOf(t2Status));
          //部分解密失败时记录错误码
          if (t2Status != SecureResultConstant.SAR_OK.getResultCode())
          {
            // The engine code is kept and no server request is made.
            this.resultCodes[0] = t2Status;
            this.statuses[0] = "decryFail";
            return;
          }
          //获取门限算法中的唯一id
          String thresholdNo = this.outer.appInfoStore.getAccountInfo(this.outer.accountId, this.outer.clientId).getThresholdNo();
          //将部分解密结果以base64编码
          String base64Data = Base64Util.encodeBase64(this.data, this.dataLength.intValue());
          AppLog.error("---------私钥解密------->", "---门限算法唯一标识thresholdNo--->>>");
          AppLog.error("---------T1------->", "....");
          //调用服务器接口，获取服务端的部分解密结果T2
          NetResultVo netResultVo = this.outer.storageService.thresholdDecrypt(new StringBuilder(String.valueOf(this.outer.keyHandle)).toString(), this.outer.accountId, this.outer.appName, base64Data, this.keyId, thresholdNo);
          //服务器返回成功
          if (NetResultConstant.NET_SUCCESS.getResultCode().equals(netResultVo.getResultCode()))
          {
            //获取服务端返回的T2
            String t2 = netResultVo.getT2();
            byte[] t2ByteArray = null;
            try {
              //对T2进行base64解码
              t2ByteArray = Base64Util.decodeBase64(t2);
            } catch (Exception e) {
              e.printStackTrace();
            }
            //结合T2完成解密
            int uResult = this.outer.secureEngine.combineDecrypt(Long.valueOf(this.outer.keyHandle), this.keyId, this.outer.encryptedData, this.outer.encryptedData.length, t2ByteArray, t2ByteArray.length, this.data, this.dataLength);
            // The plaintext, if any, is now in data; this combine code is what decryptWithPin
            // checks.
            this.resultCodes[0] = uResult;
            // "decrySuccess" is set whenever the server answered NET_SUCCESS, whatever uResult is, so
            // callers must also check resultCodes[0].
            this.statuses[0] = "decrySuccess";
          }
          // If the server does not return NET_SUCCESS, neither slot is written and both keep the
          // caller's initial values.
          return;
        }
        catch (Exception e) {
          // Exceptions are only printed, and both slots keep their prior values.
          e.printStackTrace();
        }
      }
    }
}
