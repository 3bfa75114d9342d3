/*
 * Signs strings with a key held in a container and checks signatures against a certificate,
 * returning a raw signature (P1), an attached PKCS#7 envelope or a detached one. initSession must
 * run first: it stores the container, key and session handles and the algorithm names, derives
 * hashAlg and binds the PIN manager to the session. Each synchronous signing entry validates its
 * input, checks that the container has an imported certificate and verifies the PIN, then calls
 * signWithPin, which digests the data, signs it through CertCipher and hands off on signMode to
 * one of three result handlers that fill signResult. The asynchronous entries do the same checks
 * but pass a callback object holding this instance to PinManager. Verification unpacks P7 data and
 * funnels into verifyP1, and outcomes are also published through the static ProcessCode fields and
 * OperationLog records.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.core.business.sign.SignService;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignatureProcessor implements SignService {

	/**
	 * Set by each public sign or verify entry and written into every OperationLog record; verifyP1
	 * resets it to 0 when it finishes.
	 */
	protected int operationCode;

	/**
	 * Chooses the result handler in signWithPin: 1 gives P1, 2 gives P7 attached, and any other
	 * value, such as the 3 set by the detached entries, gives P7 detached.
	 */
	int signMode;

	/**
	 * Set by initSession and setSessionHandle; computeHash overwrites it with its own digest
	 * handle and sets it to null when that digest fails to start.
	 */
	Long sessionHandle;
	/**
	 * Key handle from initSession; it is used for public key export, signing, certificate export
	 * and building the SM2 verify key.
	 */
	Long keyHandle;
	/**
	 * Asymmetric algorithm name, mapped through AlgorithmConstants to choose the SM2/RSA/threshold
	 * signing branch and the algorithm code passed to the P7 packers.
	 */
	private String asymAlg;
	/**
	 * Signature algorithm name; verifyP1 takes its SM2/THRESHOLD/RSA choice from this name, and
	 * initSession derives hashAlg from it.
	 */
	private String signAlgName;
	protected String keyType;
	/**
	 * When this is 1, signWithPin exports the public key to seed the digest and verifyP1 derives a
	 * real verify key; other values skip both steps.
	 */
	private int hashAlg;
	protected String containerId;

	String containerPath;

	String containerName;

	private Integer certBufLen;

	private byte[] tempSignBuf;

	protected String appId;

	private byte[] signDataBuf;

	/**
	 * Digest handle shared by signWithPin, the three result handlers, signThreshold and verifyP1;
	 * whichever of them finishes the operation passes it to closeDigest.
	 */
	Long digestHandle;
	private byte[] tempBlob;

	private byte[] pendingBytes;

	Context context;

	/**
	 * Set by signWithPin before any signing; signEcc, signRsa and thresholdSign all read the PIN
	 * from it, so signThreshold depends on signWithPin having run first.
	 */
	PinResultVo pinResult;

	private PinManager pinService;	

	/**
	 * Result object returned by the synchronous signing path; signWithPin replaces it on each call
	 * and the handlers fill in its code, description, signature and certificate.
	 */
	SignResultVo signResult;


	private String lastInput;

	/**
	 * Tells verifyP1 how to read its data argument: 20 means Base64 bytes taken from an attached
	 * P7, and anything else means UTF-8 text.
	 */
	private int verifyStep;
	SignDataCallBack dataCallback;
	/**
	 * SM2签名者ID，默认值1234567812345678
	 */
	private static byte[] signerId;
	private static int maxBufLen = 248;

	/**
	 * The assignment inside this initializer also sets signerId, so both fields are ready once the
	 * class is loaded: the 16-character string gives a length of 16. Both fields are static and
	 * therefore shared by every instance.
	 */
	private static int signerIdLen = (SignatureProcessor.signerId="1234567812345678".getBytes()).length;
	private static byte[] sharedBuffer = new byte[1024];


	CertCipher cryptoEngine;
	private P7Codec p7Codec;

	private CertParser certParser;
	AppInfoStore containerManager;
	/**
	 * Passed as the flag argument to every public key and certificate export; it is true here and
	 * no shown code changes it.
	 */
	private boolean useCertFlag = true;


	/**
	 * Cleared, together with containerName, by clearContainer.
	 */
	protected String pendingSignature = "";

	private String signerName = "";

	/**
	 * Shared failure object that the async entries reuse when input validation fails; the P7
	 * handlers also store the certificate in it, while the data they return goes into signResult.
	 */
	SignResultVo callbackResult = new SignResultVo();
	/**
	 * Input that computeHash digests; it stays the empty string unless something else sets it.
	 */
	private String hashInput = "";
	// The PIN mode and PIN that the cached-PIN signing kept.
	String pinType = "";
	String cachedPin;

	/**
	 * Takes every collaborating service from the ServiceLocator singleton; the session fields stay
	 * unset until initSession is called.
	 */
	public SignatureProcessor(Context context1)
	{
		signResult=new SignResultVo();

		this.context = context1;
		ServiceProvider inst = ServiceLocator.getInstance();
		this.cryptoEngine = inst.getCertCipher();
		this.p7Codec = inst.getP7Codec();
		this.certParser = inst.getCertParser();
		this.containerManager = inst.getAppInfoStore();
		this.pinService = inst.getPinManager();
	}
	/**
	 * Runs one signing pass for the mode already stored in signMode, after the PIN has been
	 * verified. It optionally exports the public key, opens a digest, hashes the UTF-8 bytes of
	 * inputData, signs the hash with SM2 or RSA, and lets a result handler build signResult and
	 * close the digest. Threshold keys instead sign the raw data through signThreshold. Every
	 * failure sets SAR_SIGNATURE_FAILED or SAR_CERT_NOT_EXIST and records the failure through
	 * logFailure.
	 */
	SignResultVo signWithPin(String inputData, PinResultVo pinResultVo)
	{
		this.pinResult = pinResultVo;
		// Turns the stored asymmetric name into the family name compared below: SM2, RSA,
		// THRESHOLD or some other value.
		String algNameByAsyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(this.asymAlg);

		this.tempSignBuf = new byte[1024];
		this.certBufLen = Integer.valueOf(246);
		this.signResult=new SignResultVo();
		AppLog.error("----hashAlg----->", hashAlg+"...");
		byte[] publicKeyBlob = new byte[2048];
		Integer eccPublicKeyBlobLen = Integer.valueOf(246);
		int hashResult =-1;
		// The public key is exported only when hashAlg is 1; for any other hash, initDigest
		// receives the empty 2048-byte buffer instead.
		if ( hashAlg == 1) {
			int publicKeyExport = -1;
			AppLog.error("----数据签名----->", "---容器句柄--->>>" + keyHandle);
			// An algorithm name that is neither SM2, THRESHOLD nor RSA leaves publicKeyExport at
			// -1, so the method returns SAR_CERT_NOT_EXIST below.
			if(("SM2".equals(algNameByAsyAlgName))||"THRESHOLD".equals(algNameByAsyAlgName))
			{
				publicKeyExport = this.cryptoEngine.exportEccPublicKey(keyHandle, useCertFlag, publicKeyBlob, eccPublicKeyBlobLen);

			}else if("RSA".equals(algNameByAsyAlgName)){
				publicKeyExport = this.cryptoEngine.exportRsaPublicKey(keyHandle, useCertFlag, publicKeyBlob, eccPublicKeyBlobLen);
			}

			AppLog.error("----eccPublicKeyBlob----->", Base64.encodeToString(publicKeyBlob,Base64.NO_WRAP)+"...");
			AppLog.error("----eccPublicKeyBlobLen----->", eccPublicKeyBlobLen+"...");
			// This return happens before any digest is opened, so there is no digest handle to
			// close yet.
			if (publicKeyExport != 0) {
				this.signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST
						.getResultDesc());
				logFailure();
				return this.signResult;
			}
		}

		digestHandle = Long.valueOf(247);

		AppLog.error("----签名----->", "----摘要算法---->>" + Integer.toString(hashAlg, 16));

		// The digest is seeded with the exported public key blob and the static signer ID,
		// together with its length of 16.
		hashResult = this.cryptoEngine.initDigest(hashAlg, publicKeyBlob, eccPublicKeyBlobLen.intValue(), signerId, signerIdLen, digestHandle);

		if (hashResult == 0) {

			byte[] messageBlob = new byte[2048];

			Integer hashLen = Integer.valueOf(252);

			// The input is converted to UTF-8 twice here, once for the bytes and once for their
			// length, so both values describe the same encoding.
			hashResult = this.cryptoEngine.digestData(digestHandle,ParamUtil.stringToBytes(inputData, "utf-8"),ParamUtil.stringToBytes(inputData, "utf-8").length,messageBlob,hashLen);

			if (hashResult == 0) {

				byte[] signatureBlob = new byte[2048];
				Integer signatureBlobLen = 253;
				// Only the first hashLen bytes of the 2048-byte output buffer are the digest, so
				// they are copied out before signing.
				byte[] hashValue32 = new byte[hashLen.intValue()];
				System.arraycopy(messageBlob, 0, hashValue32, 0, hashLen.intValue());
				AppLog.error("-----hashData32----->",Base64.encodeToString(hashValue32,Base64.NO_WRAP)+"...");
				AppLog.error("------- hashData32.length------->",hashValue32.length+"...");


				//计算签名值
				if(("SM2".equals(algNameByAsyAlgName)))
				{

					AppLog.error("-------hashData------->",Arrays.toString(messageBlob)+"...");
					AppLog.error("-------hashDataLen------->",hashLen+"...");
					// Signs the digest rather than the original text, using the PIN captured by
					// the earlier PIN check.
					int eccSignResult = this.cryptoEngine.signEcc(keyHandle,this.pinResult.getSetPin(), hashValue32, hashValue32.length,signatureBlob, signatureBlobLen);
					if (eccSignResult == 0) {
						byte[] eccSignatureBlob = copyBytes(signatureBlob,signatureBlobLen);
						// Each handler writes into signResult and closes digestHandle itself, so a
						// successful branch can return without further cleanup.
						if(this.signMode==1)
						{
							handleP1Result(eccSignResult, eccSignatureBlob);
						}else if(this.signMode==2)
						{
							handleP7AttachedResult(eccSignResult, eccSignatureBlob, signatureBlobLen, inputData);
						}else
						{
							handleP7DetachedResult(eccSignResult, eccSignatureBlob, inputData);
						}
						AppLog.error("-------getResultDesc------->",this.callbackResult.getResultDesc()+"...");
						return this.signResult;
					}

				}else if("RSA".equals(algNameByAsyAlgName))
				{
					// The RSA branch mirrors the SM2 branch; only the signing call differs.
					int rsaSignResult = this.cryptoEngine.signRsa(keyHandle, this.pinResult.getSetPin(),hashValue32, hashValue32.length,signatureBlob, signatureBlobLen);
					if (rsaSignResult == 0) {
						byte[] rsaSignatureBlob = copyBytes(signatureBlob,signatureBlobLen);
						if(this.signMode==1)
						{
							handleP1Result(rsaSignResult, rsaSignatureBlob);
						}else if(this.signMode==2)
						{
							handleP7AttachedResult(rsaSignResult, rsaSignatureBlob, signatureBlobLen, inputData);
						}else
						{
							handleP7DetachedResult(rsaSignResult, rsaSignatureBlob, inputData);
						}
						return this.signResult;
					}
				}else
				{
					//国密门限算法
					Base64Util.encodeBase64(messageBlob, hashLen.intValue());
					// Threshold signing bypasses the digest just computed and signs inputData
					// directly; its result replaces signResult. The ProcessCode update below runs
					// whenever callbackResult is non-null, which is its state from construction
					// unless something else clears it.
					this.signResult = signThreshold(inputData);
					if (this.callbackResult != null) {
						ProcessCode.resultCode = this.signResult.getResultCode();
						ProcessCode.resultDesc = this.signResult.getResultDesc();
					}
					return this.signResult;
				}

			}
		}
		else
		{
			// Reached when initDigest fails; no digest was opened, so nothing is closed on this
			// path.
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			logFailure();
			return this.signResult;
		}
		// Reached when the SM2 or RSA sign call returns a nonzero code; this path closes the
		// digest that the handlers would otherwise have closed.
		this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
		this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		logFailure();
		this.cryptoEngine.closeDigest(digestHandle);
		// 关闭摘要

		return this.signResult;
	}
	/**
	 * 复制数据
	 *
	 * @param byteData 原始数据
	 * @param dataLen  原始数据长度
	 * @return 复制后的数据
	 */
	public static byte[] copyBytes(byte[] byteData,int dataLen){
		// Returns a new array holding the first dataLen bytes. A dataLen larger than
		// byteData.length throws ArrayIndexOutOfBoundsException, and a negative one throws
		// NegativeArraySizeException.
		byte[] copyData =new byte[dataLen] ;
		System.arraycopy(byteData,0,copyData,0,dataLen);
		return copyData;
	}


	/**
	 * Copies signResult into the static ProcessCode fields and, when the code is not SAR_OK,
	 * records status 2 with the code in hexadecimal; for example, a code of 255 is logged as "ff".
	 */
	private void logFailure() {
		int code = this.signResult.getResultCode();
		String desc = this.signResult.getResultDesc();

		ProcessCode.resultCode = code;
		ProcessCode.resultDesc = desc;
		if (code != ResultCodeConstant.SAR_OK.getResultCode()) {
			OperationLog.record(this.containerId, this.keyType, this.appId,
					this.operationCode, 2, Integer.toString(code, 16), desc);
		}
	}

	/**
	 * Reports SAR_OK only when the container store returns a record for containerId and keyType
	 * whose import flag equals 1; a missing record or any other flag value gives
	 * SAR_CERT_NOT_FOUNT.
	 */
	private SignResultVo checkContainerCert()
	{
		SignResultVo retVo = new SignResultVo();

		ContainerInfo container = this.containerManager.getContainerInfo(
				this.containerId, this.keyType);
		if ((container == null) || (container.getIsCertImport() != 1)) {
			retVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode());
			retVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_FOUNT
					.getResultDesc());
		} else {
			retVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			retVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
		}
		return retVo;
	}

	/**
	 * Synchronous P1 signing: it validates the input and PIN, checks for the certificate and the
	 * PIN, then calls signWithPin with signMode set to 1.
	 */
	@Override
	public SignResultVo signP1(String inData, String pin) {
		this.operationCode = OperationConstant.P1_SIGNATURE;
		this.signMode=1;// P1
		SignResultVo retVo = new SignResultVo();

		// ParamUtil.validateParams checks each entry of this map, so a missing input or PIN fails
		// before any container or PIN work starts.
		Map<String, Object> verifyMap = new HashMap();
		verifyMap.put("inputData", inData);
		verifyMap.put("pin", pin);
		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
		{

			retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
				ProcessCode.resultCode = retVo.getResultCode();
				ProcessCode.resultDesc = retVo.getResultDesc();
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo.getResultDesc());

				return retVo;
			}
			// On success the verified PIN result is passed on, and signWithPin reads the PIN to
			// sign from it.
			PinResultVo pinResultVo = this.pinService.verifyPin(pin, 0);
			if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				SignResultVo finalResultVo=signWithPin(inData, pinResultVo);
				return finalResultVo;
			}
			// On a PIN failure, retVo returns the PIN manager's code and description; this path
			// does not write ProcessCode, whereas signP7Attached and signP7Detached do.
			retVo.setResultCode(pinResultVo.getResultCode());
			retVo.setResultDesc(pinResultVo.getResultDesc());
		}
		else
		{
			// Any validation failure is reported as SAR_IN_DATA_ERR, whatever code validateParams
			// itself returned.
			retVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			retVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
		}
		return retVo;
	}

	/**
	 * Exports the RSA public key with null buffers and ignores the result, then starts a digest
	 * with algorithm 1 and no key or signer ID, stored in sessionHandle. It digests the
	 * platform-charset bytes of hashInput into a 10-byte buffer. It returns that buffer decoded as
	 * a String, or null when either digest step fails.
	 */
	public String computeHash()
	{
		this.cryptoEngine.exportRsaPublicKey(this.keyHandle, true, null, null);

		Integer keyBlobLen = Integer.valueOf(0);
		String hashisS = null;
		this.sessionHandle = Long.valueOf(299);
		Integer initResult = Integer.valueOf(this.cryptoEngine.initDigest(1, null, keyBlobLen.intValue(), null, 0, this.sessionHandle));

		AppLog.error("---hashResult----->", initResult+"...");
		AppLog.error("---handle----->", this.sessionHandle+"...");
		// A failed start nulls sessionHandle, which both skips the digest below and leaves the
		// session handle empty for any later user of this instance.
		if (initResult != 0) {
			this.sessionHandle = null;
		}
		int digestResult;
		if (this.sessionHandle != null) {
			Integer hash = Integer.valueOf(300);
			Long accSessionHandle = this.sessionHandle;

			byte[] hashDataByte = new byte[10];

			digestResult = this.cryptoEngine.digestData(accSessionHandle, this.hashInput.getBytes(), this.hashInput.getBytes().length, hashDataByte, hash);


			AppLog.error("---new String(hashDataByte)----->",  new String(hashDataByte)+"...");
			if (digestResult == 0) {
				hashisS = new String(hashDataByte);
			}
		}
		return hashisS;
	}


	@Override
	public void setContext(Context context1)
	{
		this.context = context1;
	}

	/**
	 * Replaces only the stored handle; unlike initSession, it does not rebind the PIN manager to
	 * the new session.
	 */
	@Override
	public void setSessionHandle(Long sessionHandle)
	{
		this.sessionHandle = sessionHandle;
	}


	/**
	 * Asynchronous P1 signing: only the input is validated here, because the PIN is collected
	 * through runPinAsync, and SignPinCallback receives this instance, the input and the caller's
	 * callback.
	 */
	@Override
	public void signP1Async(String inputData, SignDataCallBack signCallback) {

		this.operationCode = OperationConstant.P1_SIGNATURE;
		this.signMode = 1;
		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);
		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		AppLog.error("------结果描述----->", "0");
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			SignResultVo retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				// The callback receives the failure before the log record is written.
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return;
			}
			this.pinService.runPinAsync(new SignPinCallback(this, inputData,
					signCallback));
		} else {
			// Reuses the shared callbackResult object, so a later failure on the same instance
			// overwrites what an earlier callback received.
			this.callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			this.callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());

			signCallback.signDataCallBack(this.callbackResult);
		}
	}

	/**
	 * Must run before any sign or verify call: it stores the container, application, handles and
	 * algorithm names, and derives hashAlg from the signature algorithm name.
	 */
	@Override
	public void initSession(String containerPath1, String containerId1,
							String appId1, Long sessionHandle, String keyType1, Long keyHandle,
							String asymAlg1, String signAlgName1) {
		this.containerPath = containerPath1;
		this.containerId = containerId1;
		this.sessionHandle = sessionHandle;
		this.keyType = keyType1;
		this.keyHandle = keyHandle;
		this.asymAlg = asymAlg1;
		this.signAlgName = signAlgName1;
		this.appId = appId1;
		this.hashAlg = 
				AlgorithmConstants.getHashAlgBySignAlgName(signAlgName1);

		// longValue() throws NullPointerException when sessionHandle is null, so a session handle
		// is required here.
		this.pinService.bindSession(sessionHandle.longValue(), containerId1,
				appId1, asymAlg1, keyType1);
	}

	/**
	 * Builds a P1 result: it exports the container certificate, Base64-encodes the raw signature
	 * as the signed data and stores the encoded certificate beside it. digestResult is the sign
	 * call's code, and signWithPin passes only 0. Every path closes digestHandle before returning;
	 * the method returns true only when signResult ends up as SAR_OK.
	 */
	public boolean handleP1Result(int digestResult, byte[] signatureBlob) {
		if (digestResult == 0) {
			byte[] certBlob = new byte[2048];
			Integer certBlobLen = Integer.valueOf(256);
			int exportResult = this.cryptoEngine.exportCert(this.keyHandle, this.useCertFlag,certBlob, certBlobLen);
			if (exportResult == 0) {
				String encapP1Data = Base64Util.encodeBase64(signatureBlob,
						signatureBlob.length);

				AppLog.error("----encapP1Data--->", encapP1Data+"...");
				// A signature that encodes to an empty string is treated as a failed signature.
				if (!ParamUtil.isEmpty(encapP1Data)) {
					this.signResult.setSignData(encapP1Data);
					this.signResult.setCert(Base64Util.encodeBase64(certBlob,certBlobLen.intValue()));
					this.signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
					this.signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());

					this.cryptoEngine.closeDigest(this.digestHandle);
					return true;
				}
				this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			} else {
				this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			}

		} else {
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		}

		this.cryptoEngine.closeDigest(this.digestHandle);// 调用完毕后需要关闭摘要

		return false;
	}


	/**
	 * Builds an attached PKCS#7 envelope from the signature, the exported certificate and the
	 * original input through P7Codec.packP7Attached. Both success and failure close digestHandle,
	 * and the method returns true only when the packer yields a non-null string.
	 */
	public boolean handleP7AttachedResult(int digestResult,
										  byte[] signatureBlob, Integer signatureBlobLen, String inputData)
	{
		if (digestResult != 0)
		{
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			this.cryptoEngine.closeDigest(this.digestHandle);
			return false;
		}

		byte[] certBlob = new byte[2048];
		Integer certBlobLen = Integer.valueOf(257);


		int exportResult = this.cryptoEngine.exportCert(this.keyHandle, useCertFlag,certBlob, certBlobLen);
		if (exportResult == 0)
		{
			// The certificate goes into callbackResult here and into signResult again below, only
			// once packing succeeds.
			this.callbackResult.setCert(Base64Util.encodeBase64(certBlob, certBlobLen.intValue()));

			// Trims the certificate to its reported length, so the packer does not receive the
			// unused tail of the 2048-byte buffer.
			byte[] certDataNew=copyBytes(certBlob, certBlobLen);

			Integer algCode = AlgorithmConstants.getAsyAlgByAsyAlgName(this.asymAlg);

			AppLog.error("----eccSignatureBlob---->", Base64.encodeToString(signatureBlob,Base64.NO_WRAP)+"");
			AppLog.error("----certDataNew---->", Base64.encodeToString(certDataNew,Base64.NO_WRAP)+"");
			AppLog.error("----inputData---->", inputData+"...");

			Integer cert;
			// An algorithm code of 196864 is replaced by 65536 for attached packing, while the
			// detached handler replaces it with 131328; every other code passes through unchanged.
			if(algCode==196864)
			{
				cert = Integer.valueOf(65536);
			}else
			{
				cert = algCode;
			}

			String encapP7Data = this.p7Codec.packP7Attached(signatureBlob,signatureBlobLen, certDataNew, inputData, cert.intValue());

			if (encapP7Data != null)
			{
				this.signResult.setSignData(encapP7Data);
				this.signResult.setCert(Base64Util.encodeBase64(certBlob,certBlobLen.intValue()));
				this.signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				this.cryptoEngine.closeDigest(this.digestHandle);
				return true;
			}
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		} else {
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		}

		this.cryptoEngine.closeDigest(this.digestHandle);
		return false;
	}


	/**
	 * Detached counterpart of handleP7AttachedResult: the envelope from packP7Detached carries the
	 * signature and certificate, and the input is handed to the packer alongside them. Each path
	 * closes digestHandle, and the method returns true only when packing yields a non-null string.
	 */
	public boolean handleP7DetachedResult(int digestResult,
										  byte[] signatureBlob, String inputData) {
		if (digestResult == 0) {
			byte[] certBlob = new byte[2048];
			Integer certBlobLen =Integer.valueOf(262);

			int exportResult = this.cryptoEngine.exportCert(this.keyHandle, this.useCertFlag,certBlob, certBlobLen);
			if (exportResult == 0)
			{
				this.callbackResult.setCert(Base64Util.encodeBase64(certBlob,certBlobLen.intValue()));

				byte[] certDataNew=copyBytes(certBlob, certBlobLen);

				Integer algCode = AlgorithmConstants.getAsyAlgByAsyAlgName(this.asymAlg);

				AppLog.error("----eccSignatureBlob---->", Base64.encodeToString(signatureBlob,Base64.NO_WRAP)+"");
				AppLog.error("----certDataNew---->", Base64.encodeToString(certDataNew,Base64.NO_WRAP)+"");
				AppLog.error("----inputData---->", inputData+"...");

				Integer cert;
				if(algCode==196864)
				{
					cert = Integer.valueOf(131328);
				}else
				{
					cert = algCode;
				}

				String encapP7Data = this.p7Codec.packP7Detached(signatureBlob,certDataNew, inputData, cert.intValue());
				if (encapP7Data != null) {
					this.signResult.setSignData(encapP7Data);
					this.signResult.setCert(Base64Util.encodeBase64(certBlob,certBlobLen.intValue()));
					this.signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
					this.signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());

					this.cryptoEngine.closeDigest(this.digestHandle);
					return true;
				}

				this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			} else {
				this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			}
		} else {
			this.signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			this.signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		}

		this.cryptoEngine.closeDigest(this.digestHandle);
		return false;
	}


	/**
	 * Verifies an attached PKCS#7 blob given in Base64. It decodes the blob, lets P7Codec split it
	 * into signature, plain data and certificate, and checks those parts with verifyP1. The result
	 * is the return value, with details left in ProcessCode.
	 */
	@Override
	public boolean verifyP7Attached(String signedData) {
		this.operationCode = OperationConstant.VERIFY_P7_ATTACHED_SIGNATURE;

		// Empty or null input sets SAR_IN_DATA_ERR in ProcessCode but writes no OperationLog
		// record.
		if ((signedData == null) || (signedData.equals(""))) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
		}
		else{
			byte[] signedDataByte;
			try
			{
				signedDataByte = Base64Util.decodeBase64(signedData);
			}
			catch(Exception e)
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();

				int resultCode = ProcessCode.resultCode;
				String resultDesc = ProcessCode.resultDesc;

				if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
					OperationLog.record(containerId, keyType, this.appId,
							operationCode, 2, Integer.toString(resultCode, 16),
							resultDesc);
				} else {
					OperationLog.record(containerId, keyType, this.appId,
							operationCode, 1, Integer.toString(resultCode, 16),
							resultDesc);
				}
				return false;
			}

			P7SignDataInfo p7Info = this.p7Codec
					.parseP7Attached(signedDataByte);
			if (p7Info != null) {
				AppLog.error("----eccSignatureBlob---->", p7Info.getSignBlob()+"...");
				AppLog.error("----inputData---->", p7Info.getPlainData()+"...");
				AppLog.error("----certDataNew---->", p7Info.getCert()+"...");


				// This must be set immediately before the call, because verifyP1 reads it and then
				// resets it to 10 at once; it makes verifyP1 Base64-decode the plain data instead
				// of treating it as text.
				this.verifyStep = 20;// P7Attached验证
				boolean verifyP7AttachedResult=verifyP1(p7Info.getSignBlob(), p7Info.getPlainData(), p7Info.getCert());
				return verifyP7AttachedResult;
			}
			ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
		}

		return false;
	}


	/**
	 * Checks a Base64 signature over data against a Base64 certificate. It takes the public key
	 * from the certificate, digests the data (decoded from Base64 in attached mode, UTF-8 text
	 * otherwise), and verifies with SM2 or RSA as named by signAlgName. Every exit records the
	 * outcome in ProcessCode and OperationLog and resets operationCode to 0.
	 */
	@Override
	public boolean verifyP1(String signature, String signedData, String certData)
	{
		// The attached flag is captured before the reset, so one attached verification does not
		// make later direct calls Base64-decode their data.
		boolean attachedData = (this.verifyStep == 20);
		this.verifyStep = 10;
		// 24 and 26 keep the operation code already set by the caller
		if ((this.operationCode != 24) && (this.operationCode != 26)) {
			this.operationCode = OperationConstant.VERIFY_P1_SIGNATURE;
		}
		// The family name comes from signAlgName, while signWithPin uses asymAlg; both must
		// describe the same key for signing and verification to agree.
		String algNameBySignAlgName = AlgorithmConstants.getAsyNameBySignAlgName(this.signAlgName);

		Map<String, Object> verifyMap = new HashMap();
		verifyMap.put("signature", signature);
		verifyMap.put("inputData", signedData);
		verifyMap.put("cert", certData);
		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
		{
			byte[] certBlob = null;
			try {
				certBlob = Base64Util.decodeBase64(certData);
			} catch (Exception e1) {

				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
				int resultCode = ProcessCode.resultCode;
				String resultDesc = ProcessCode.resultDesc;
				if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()){  
					OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
				}else {
					OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,Integer.toString(resultCode, 16), resultDesc);
				}
				this.operationCode = 0;
				return false;
			}

			// A certificate with no public key is reported as a failed verification, not as an
			// input error.
			CertInfo certInfo = this.certParser.parseCert(certBlob);
			if (certInfo.getPublicKey() == null) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
				int resultCode = ProcessCode.resultCode;
				String resultDesc = ProcessCode.resultDesc;
				if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
					OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 2, Integer.toString(resultCode, 16), resultDesc);
				}
				else {
					OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, Integer.toString(resultCode, 16), resultDesc);
				}
				this.operationCode = 0;
				return false;
			}


			byte[] picPublicKey=null;
			try {
				picPublicKey = Base64Util.decodeBase64(certInfo.getPublicKey());
			} catch (Exception e1) {


				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
				int resultCode = ProcessCode.resultCode;
				String resultDesc = ProcessCode.resultDesc;
				if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()){
					OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
				}else {
					OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,Integer.toString(resultCode, 16), resultDesc);
				}
				this.operationCode = 0;
				return false;
			}

			Integer picPublicKeyLen = Integer.valueOf(picPublicKey.length);

			byte[] publicKey=null;
			// With hashAlg 1, SM2 and THRESHOLD keys are rebuilt through buildSignCert from the
			// certificate key, the key handle, signerName and the subject CN, and the Base64
			// result becomes the verify key; other families use the certificate key as it stands.
			// With any other hash, a new 100-byte array is used instead.
			if(hashAlg==1)
			{

				if(("SM2".equals(algNameBySignAlgName))||("THRESHOLD".equals(algNameBySignAlgName)))
				{

					String subjectCN = certInfo.getSubjectCN();

					int algorithm = AlgorithmConstants.getAsyAlgByAsyAlgName(this.asymAlg);

					String sm2PublicKey = this.certParser.buildSignCert(this.keyHandle,this.signerName, 1, picPublicKey,picPublicKeyLen, subjectCN, algorithm, 1);
					try {
						publicKey=Base64Util.decodeBase64(sm2PublicKey);
					} catch (Exception e) {

						ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
						int resultCode = ProcessCode.resultCode;
						String resultDesc = ProcessCode.resultDesc;
						if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()){
							OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
						}else {
							OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,Integer.toString(resultCode, 16), resultDesc);
						}
						this.operationCode = 0;
						return false;
					}

				}else {

					publicKey= picPublicKey;
				}
			}
			else
			{
				publicKey=new byte[100];
			}

			Integer publicKeyLen = Integer.valueOf(publicKey.length);
			this.digestHandle = Long.valueOf(247); // 句柄

			// For threshold keys, the static signer ID and its length are reset to the default
			// 16-byte value, which also affects signing by every other instance of this class.
			if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(this.asymAlg)))
			{
				signerId="1234567812345678".getBytes();
				signerIdLen=16;
			}

			
			AppLog.error("----验证签名--->>>", "---签名者公钥--->>" +Arrays.toString(publicKey)+"--签名者公钥长度-->>"+publicKeyLen);
			
			AppLog.error("----验证签名--->>>", "---签名者id--->>" +Arrays.toString(signerId)+"--签名者id长度-->>"+signerIdLen);			
			// The digest is seeded with the verify key and signer ID, matching the way signWithPin
			// seeds its signing digest, so both sides hash the data the same way.
			int iRet = this.cryptoEngine.initDigest(this.hashAlg, publicKey,
					publicKeyLen.intValue(), signerId, signerIdLen, digestHandle);
			
			AppLog.error("----验证签名--->>>", "---摘要初始化结果--->>" +iRet+"--摘要句柄--"+digestHandle);
			if (iRet == 0) {
				byte[] input = new byte[2048];
				Integer bufferLen = Integer.valueOf(252);
				byte[] messageBlob = null;
				// In attached mode, the plain data from the P7 parser arrives as Base64 and is
				// decoded to raw bytes; otherwise the caller's string is encoded as UTF-8.
				if (attachedData) {
					AppLog.error("-------inputData--------->",signedData+"...");
					byte[] signedDataByte=null;
					try {
						signedDataByte= Base64Util.decodeBase64(signedData);	
					} catch (Exception e) {

						ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
						int resultCode = ProcessCode.resultCode;
						String resultDesc = ProcessCode.resultDesc;
						if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()){
							OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
						}else {
							OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,Integer.toString(resultCode, 16), resultDesc);
						}
						this.cryptoEngine.closeDigest(digestHandle);
						this.operationCode = 0;
						return false;
					}
					messageBlob = signedDataByte;
				} else {
					AppLog.error("-------inputData--------->",signedData+"-----getBytes----->"+new String(signedData.getBytes()));
					messageBlob = ParamUtil.stringToBytes(signedData, "utf-8");
				}
				iRet = this.cryptoEngine.digestData(digestHandle,
						messageBlob, messageBlob.length, input,
						bufferLen);
				if (iRet == 0) {
					// 进行摘要运算

					byte[] hashValue32 = new byte[bufferLen]; 
					// 摘要值
					System.arraycopy(input, 0, hashValue32, 0, bufferLen);
					// The digest length reported by digestData is reused as the hash length passed
					// to verification.
					Integer digestLen=bufferLen;

					AppLog.error("-----hashData32----->",Base64.encodeToString(hashValue32,Base64.NO_WRAP)+"...");
				
					
					byte[]  bytesignature=null;
					try {
						bytesignature=Base64Util.decodeBase64(signature);
					} catch (Exception e) {
						this.cryptoEngine.closeDigest(digestHandle);

						ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
						int resultCode = ProcessCode.resultCode;
						String resultDesc = ProcessCode.resultDesc;
						if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()){
							OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
						}else {
							OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,Integer.toString(resultCode, 16), resultDesc);
						}
						this.operationCode = 0;
						return false;
					}
					
					AppLog.error("-------signature--------->","---->>>"+signature);
					
					Integer pri = Integer.valueOf(bytesignature.length);

					int iRet2 = -1;
					// ECC verification uses the derived publicKey, while RSA verification uses the
					// certificate key directly; any other family leaves iRet2 at -1, which counts
					// as a failed verification.
					if(("SM2".equals(algNameBySignAlgName))||("THRESHOLD".equals(algNameBySignAlgName)))
					{

						iRet2 = this.cryptoEngine.verifyEcc(publicKey,
								publicKeyLen.intValue(), hashValue32,
								digestLen.intValue(),bytesignature, pri.intValue());
					}else if("RSA".equals(algNameBySignAlgName))
					{
						iRet2 = this.cryptoEngine.verifyRsa(picPublicKey,
								picPublicKeyLen.intValue(), hashValue32,
								digestLen.intValue(),bytesignature, pri.intValue());
					}

					// verifyStep was already reset on entry; this repeats it after the verify
					// call.
					this.verifyStep = 10;

                    AppLog.error("-------验证签名--------->","---摘要值Base64-->>"+ Base64Util.encodeBase64(hashValue32));
                    AppLog.error("-------验证签名--------->","---摘要值-->>"+ Arrays.toString(hashValue32));
					AppLog.error("-------验证签名--------->","---摘要长度-->>"+digestLen);

					AppLog.error("-------验证签名--------->","---公钥Base64-->>"+ Base64Util.encodeBase64(publicKey));
					AppLog.error("-------验证签名--------->","---公钥-->>"+ Arrays.toString(publicKey));
					AppLog.error("-------验证签名--------->","---公钥长度-->>"+publicKeyLen);

					AppLog.error("-------验证签名--------->","---签名值Base64-->>"+ Base64Util.encodeBase64(bytesignature));

					AppLog.error("-------验证签名--------->","---签名值-->>"+ Arrays.toString(bytesignature));
					AppLog.error("-------验证签名--------->","---签名值长度-->>"+pri);
					AppLog.error("----签名验证---->>>","----验签结果---->>"+iRet2);
					// On success the digest is closed, status 1 is logged, and the method returns
					// at once, skipping the shared logging below.
					if (iRet2 == 0) {
						// 验证签名
						ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
						this.cryptoEngine.closeDigest(digestHandle);

						int resultCode = ProcessCode.resultCode;
						String resultDesc = ProcessCode.resultDesc;
						if (resultCode != ResultCodeConstant.SAR_OK.getResultCode())										
							OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 2, Integer.toString(resultCode, 16),resultDesc);
						else {
							OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, Integer.toString(resultCode, 16),resultDesc);
						}
						this.operationCode = 0;
						return true;
					} 
				}
				// Reached when the digest step or the verify call fails; the digest is closed here
				// before the shared logging.
				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
				
				this.cryptoEngine.closeDigest(digestHandle);   
			}
			else
			{
				// initDigest failed, so no digest is open to close; this case is reported as an
				// input error, not a verify failure.
				ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();		
			}

			int resultCode = ProcessCode.resultCode;
			String resultDesc = ProcessCode.resultDesc;

			if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
				OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 2, Integer.toString(resultCode, 16), resultDesc);

			}
			else{
				OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, Integer.toString(resultCode, 16), resultDesc);

			}

		}
		else
		{
			// Failed parameter validation of the signature, data or certificate is logged with
			// status 2 under the current operation code.
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();

			int resultCode = ProcessCode.resultCode;
			String resultDesc = ProcessCode.resultDesc;

			if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
				OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 2, Integer.toString(resultCode, 16), resultDesc);

			}else {
				OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, Integer.toString(resultCode, 16), resultDesc);
			}

		}
		this.operationCode = 0;
		return false;
	}


	/**
	 * Threshold signing: thresholdSign produces a partial signature over the UTF-8 input using the
	 * PIN from pinResult. A PinSignRunnable then runs on a new thread, and the current thread
	 * joins it, so the call stays synchronous. The method returns signResult after the join, or a
	 * SAR_SIGNATURE_FAILED object when the join throws or signResult is null.
	 */
	public SignResultVo signThreshold(String inData)
	{
		byte[] partSignBuf = new byte[1024];
		Integer partSignBufLen = Integer.valueOf(312);


		int iRet = this.cryptoEngine.thresholdSign(this.keyHandle,this.pinResult.getSetPin(), ParamUtil.stringToBytes(inData, "utf-8"),ParamUtil.stringToBytes(inData, "utf-8").length,partSignBuf,partSignBufLen);

		AppLog.error("---门限签名---->>>", "---门限生成部分签名值结果---->>"+iRet);
		if(iRet==0)
		{

			// The runnable is given this instance, the partial signature buffer and the input.
			Thread signThread=new Thread(new PinSignRunnable(this,partSignBuf,inData));
			AppLog.error("---门限签名---->>>", "---门限生成部分签名值线程---->>启动");

			signThread.start();
			try {
				AppLog.error("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
				signThread.join();
			} catch (Exception e) {
				e.printStackTrace();
				SignResultVo retVo=new SignResultVo();
				retVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				retVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
				return retVo;
			}

			AppLog.error("---门限签名---->>>", "---门限生成部分签名值线程---->>结束");

			if(this.signResult==null){
				SignResultVo retVo=new SignResultVo();
				retVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				retVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
				return retVo;
			}
			return this.signResult;
		}else
		{
			// A failed partial signature closes the digest that signWithPin opened before it chose
			// the threshold branch.
			SignResultVo retVo=new SignResultVo();
			retVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			retVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());

			this.cryptoEngine.closeDigest(digestHandle);
			return retVo;
		}

	}

	/**
	 * Synchronous attached P7 signing, with signMode 2; it uses the same validation, certificate
	 * check and PIN check as signP1.
	 */
	@Override
	public SignResultVo signP7Attached(String inData, String pin)
	{
		this.operationCode = OperationConstant.P7_ATTACHED_SIGNATURE;
		this.signMode=2;

		SignResultVo retVo = new SignResultVo();
		Map<String, Object> verifyMap = new HashMap();
		verifyMap.put("inputData", inData);

		verifyMap.put("pin", pin);
		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if(resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
		{
			retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
				ProcessCode.resultCode = retVo.getResultCode();
				ProcessCode.resultDesc = retVo.getResultDesc();
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo.getResultDesc());
				return retVo;
			}
			PinResultVo pinResultVo = this.pinService.verifyPin(pin, 0);

			if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				SignResultVo finalResultVo=signWithPin(inData, pinResultVo);
				return finalResultVo;
			}
			ProcessCode.resultCode = pinResultVo.getResultCode();
			ProcessCode.resultDesc = pinResultVo.getResultDesc();
		}
		else
		{
			// Unlike signP1, a validation failure keeps the code returned by validateParams, and
			// that code is copied into both ProcessCode and retVo.
			ProcessCode.resultCode = resultVo.getResultCode();
			ProcessCode.resultDesc = resultVo.getResultDesc();
		}
		retVo.setResultCode(ProcessCode.resultCode);
		retVo.setResultDesc(ProcessCode.resultDesc);

		return retVo;
	}

	/**
	 * Deletes the container by containerId and the current containerName, then blanks the name and
	 * pendingSignature. The deletion must come first, since it still needs the name before it is
	 * cleared.
	 */
	protected void clearContainer() {
		this.containerManager.deleteContainer(this.containerId,this.containerName);
		this.containerName = "";
		this.pendingSignature = "";
	}

	/**
	 * Asynchronous attached P7 signing: the PIN is gathered through runPinAsync, and
	 * SignResultCallback receives this instance, the input and the caller's callback.
	 */
	@Override
	public void signP7AttachedAsync(String inputData, SignDataCallBack signCallback) {
		this.operationCode = OperationConstant.P7_ATTACHED_SIGNATURE;
		this.signMode=2;
		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);

		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK
				.getResultCode()) {
			SignResultVo retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return;
			}
			this.pinService.runPinAsync(new SignResultCallback(this,inputData, signCallback));
		} else {
			this.callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			this.callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
			signCallback.signDataCallBack(this.callbackResult);
		}
	}

	/**
	 * Synchronous detached P7 signing, with signMode 3; its flow and error reporting match
	 * signP7Attached.
	 */
	@Override
	public SignResultVo signP7Detached(String inData, String pin) {
		this.operationCode = OperationConstant.P7_DETACHED_SIGNATURE;
		this.signMode=3;
		Map<String, Object> verifyMap = new HashMap();
		verifyMap.put("inputData", inData);
		verifyMap.put("pin", pin);
		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		SignResultVo retVo = new SignResultVo();
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
		{

			retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
				ProcessCode.resultCode = retVo.getResultCode();
				ProcessCode.resultDesc = retVo.getResultDesc();
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return retVo;
			}

			PinResultVo pinResultVo = this.pinService.verifyPin(pin, 0);

			if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK
					.getResultCode()) {
				SignResultVo finalResultVo=signWithPin(inData, pinResultVo);
				return finalResultVo;
			}

			ProcessCode.resultCode = pinResultVo.getResultCode();
			ProcessCode.resultDesc = pinResultVo.getResultDesc();
		}
		else
		{
			ProcessCode.resultCode = resultVo.getResultCode();
			ProcessCode.resultDesc = resultVo.getResultDesc();
		}

		retVo.setResultCode(ProcessCode.resultCode);
		retVo.setResultDesc(ProcessCode.resultDesc);
		return retVo;
	}


	/**
	 * Asynchronous detached P7 signing through runPinAsync with SignResultCallbackAlt; any failure
	 * found before the PIN step is reported straight to the caller's callback.
	 */
	@Override
	public void signP7DetachedAsync(String inputData,
									SignDataCallBack signCallback) {
		this.operationCode = OperationConstant.P7_DETACHED_SIGNATURE;
		this.signMode=3;
		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);

		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK
				.getResultCode()) {
			SignResultVo retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return;
			}
			this.pinService.runPinAsync(new SignResultCallbackAlt(this,
					inputData, signCallback));

		} else {
			this.callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode());
			this.callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc());
			signCallback.signDataCallBack(this.callbackResult);
		}
	}

	/**
	 * Detached P7 signing that goes through runAsync rather than runPinAsync, using
	 * PinStoreSignCallback; validation and the certificate check match signP7DetachedAsync.
	 */
	@Override
	public void signP7DetachedCallback(String inputData,
									   SignDataCallBack signCallback) {
		this.operationCode = OperationConstant.P7_DETACHED_SIGNATURE;
		this.signMode=3;
		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);

		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK
				.getResultCode()) {
			SignResultVo retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return;
			}


			this.pinService.runAsync(new PinStoreSignCallback(this, inputData,
					signCallback));

		} else {
			this.callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode());
			this.callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc());

			signCallback.signDataCallBack(this.callbackResult);
		}
	}

	/**
	 * Verifies a detached PKCS#7 blob against caller-supplied data: it decodes and parses the blob
	 * for the signature and certificate, then verifies them against inputData with verifyP1.
	 */
	@Override
	public boolean verifyP7Detached(String signedData, String inputData) {
		// 30 is not the attached marker 20, so verifyP1 treats inputData as UTF-8 text; verifyP1
		// then resets this value to 10.
		this.verifyStep = 30;

		this.operationCode = OperationConstant.VERIFY_P7_DETACHED_SIGNATURE;

		// Both the blob and the data must be non-empty; otherwise only ProcessCode is set, and no
		// log record is written.
		if ((signedData == null) || (signedData.equals("")) ||(inputData==null)||inputData.equals("")) {
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
		}
		else{
			byte[] p7SignedDataByte=null;
			try
			{
				p7SignedDataByte = Base64Util.decodeBase64(signedData);
			}catch(Exception e)
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();

				int resultCode = ProcessCode.resultCode;
				String resultDesc = ProcessCode.resultDesc;

				if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
					OperationLog.record(this.containerId, this.keyType,this.appId, this.operationCode, 2,Integer.toString(resultCode, 16), resultDesc);
				} else {
					OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1,	Integer.toString(resultCode, 16), resultDesc);
				}
				return false;
			}


			P7SignDataInfo p7Info = this.p7Codec
					.parseP7Detached(p7SignedDataByte);
			if (p7Info != null) {
				AppLog.error("----eccSignatureBlob---->", p7Info.getSignBlob()+"...");
				AppLog.error("----inputData---->", inputData+"...");
				AppLog.error("----certDataNew---->", p7Info.getCert()+"...");


				boolean verifyP7DetachedResult=verifyP1(p7Info.getSignBlob(), inputData, p7Info.getCert());
				return verifyP7DetachedResult;
			}
			ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
		}

		return false;
	}

	/**
	 * Attached P7 signing through runAsync with PinCacheSignCallbackAlt. Validation failures are
	 * reported on a fresh local result here, not on the shared callbackResult.
	 */
	@Override
	public void signP7AttachedCallback(String inputData,final SignDataCallBack signCallback) {
		this.operationCode = OperationConstant.P7_ATTACHED_SIGNATURE;
		this.signMode=2;

		SignResultVo retVo = new SignResultVo();
		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);

		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16),
						retVo.getResultDesc());
				return;
			}
			this.pinService.runAsync(new PinCacheSignCallbackAlt(this,
					inputData, signCallback));
		} else {
			retVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
			retVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc());
			signCallback.signDataCallBack(retVo);
		}
	}


	/**
	 * P1 signing through runAsync with PinCacheSignCallback; its early failures are reported the
	 * same way as in signP1Async.
	 */
	@Override
	public void signP1Callback(String inputData,final SignDataCallBack signCallback) {
		this.operationCode = OperationConstant.P1_SIGNATURE;
		this.signMode=1;

		Map<String, Object> verifyMap = new HashMap<String, Object>();
		verifyMap.put("inputData", inputData);

		ResultVo resultVo = ParamUtil.validateParams(verifyMap);
		if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK
				.getResultCode()) {
			SignResultVo retVo = checkContainerCert();
			if (retVo.getResultCode() != ResultCodeConstant.SAR_OK
					.getResultCode()) {
				signCallback.signDataCallBack(retVo);
				OperationLog.record(this.containerId, this.keyType, this.appId,
						this.operationCode, 2,
						Integer.toString(retVo.getResultCode(), 16), retVo
						.getResultDesc());
				return;
			}

			this.pinService.runAsync(new PinCacheSignCallback(this, inputData,
					signCallback));

		} else {
			this.callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultCode());
			this.callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR
					.getResultDesc());

			signCallback.signDataCallBack(this.callbackResult);
		}
	}


	/**
	 * Does no cleanup: open digests are closed only by the signing and verification paths above.
	 */
	@Override
	public void finalize() {
	}
}
