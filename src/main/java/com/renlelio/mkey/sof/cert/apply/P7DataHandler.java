/*
 * Handles P7 enveloped data and P7 signed data for one key container: it opens envelopes by
 * importing their encrypted session key and decrypting, builds envelopes by exporting a session
 * key under a certificate's public key and encrypting, and reads fields out of signed-data
 * packages. initContext must run first, because decoding and building read containerHandle and
 * asymAlgName from it, and the log calls read pin, appName and containerName. The synchronous
 * methods report their outcome in the static ProcessCode fields. The queued and async methods
 * report through a DisEnvDataCallBack. Most outcomes are recorded through OperationLog with status
 * 1 for success and 2 for failure, together with the result code in hex.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.core.service.api.P7DataService;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: P7数字信封、数字签名实现类
 *
 */
public class P7DataHandler implements P7DataService {
    /**
     * Context fields filled by initContext; the crypto calls and every OperationLog.record call
     * read them, so they stay null until initContext runs.
     */
    Long deviceHandle;
    Long containerHandle;
    String pin;
    String containerName;
    Long keyHandle;
    /**
     * Algorithm name passed to initContext; makeP7Envelope maps it to "RSA" or "SM2" to choose the
     * session-key export call.
     */
    String asymAlgName;
    /**
     * Service collaborators below come from the ServiceLocator in the constructor and are shared
     * by every method of this instance.
     */
    PinManager keyManager;
    P7Codec p7Codec;
    CertCipher cryptoEngine;
    CertParser certParser;
    AppInfoStore keyStore;
    String appName;
    /**
     * Set at the start of each public operation and passed to OperationLog.record, so every log
     * entry carries the kind of operation that produced it.
     */
    int operationType;

    /**
     * Takes all five service implementations from the ServiceLocator singleton, so a handler is
     * usable as soon as it is built, apart from the context that initContext supplies.
     */
    public P7DataHandler(){
        ServiceProvider serviceProvider = ServiceLocator.getInstance();
        p7Codec = serviceProvider.getP7Codec();
        cryptoEngine = serviceProvider.getCertCipher();
        keyManager = serviceProvider.getPinManager();
        certParser = serviceProvider.getCertParser();
        keyStore = serviceProvider.getAppInfoStore();
    }

    /**
     * 处理P7数字信封
     *
     * @param p7Envelope base64编码的P7数字信封
     * @param pin 已验证的PIN码
     *
     * @return DisEnvResultVo
     */

    DisEnvResultVo decodeP7Envelope(String p7Envelope,String pin){
        // Result object returned on every path except a failed gb2312 decode; its code starts
        // unset and each branch below fills in both code and description.
        DisEnvResultVo dataBack = new DisEnvResultVo();
        AppLog.error("------------p7DataDecode--------->","P7数字信封-->>"+p7Envelope);
        byte [] inputP7;
        try{
            // Invalid base64 stops here with SAR_DIS_ENV_FAILED, and the log entry names the
            // base64 step as the cause.
            inputP7 = Base64Util.decodeBase64(p7Envelope);
        }catch (Exception e1){
            dataBack.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
            dataBack.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
            OperationLog.record(this.pin,appName,containerName,operationType,
                    2,Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(),16),"数字信封解base64出错");
            return dataBack;
        }
        AppLog.error("------------p7DataDecode--------->","P7数字信封byte[]-->>"+ Arrays.toString(inputP7));
        // A null or zero-length decode result falls through to the final else, which reports the
        // same failure as bad base64.
        if(inputP7 != null && inputP7.length > 0){
            // Splits the envelope into algorithm ids, the encrypted session key and the
            // ciphertext; a null result means the structure could not be parsed.
            P7EnvDataInfo envDataInfo = p7Codec.parseP7EnvelopedData(inputP7);
            if(envDataInfo == null){
                dataBack.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
                dataBack.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(),16),"解析数字信封出错");
                return dataBack;
            }
            //非对称加密算法
            int asyAlg = envDataInfo.getAsyAlgorithm();
            //对称加密算法
            int symAlg = envDataInfo.getSymAlgorithm();
            //密钥密文数据
            byte[] envelopedKey = envDataInfo.getKeyCipherData();
            //密钥密文数据长度
            int envelopedKeyLen = envDataInfo.getKeyCipherDataLen();
            //加密数据
            byte[] encryptedData = envDataInfo.getCipherData();
            int encryptedDataLen = envDataInfo.getCipherDataLen();

            AppLog.error("---------parseP7EnvelopedData-------->","--非对称算法->>>"+asyAlg+"--对称算法->>>"+symAlg+"--密钥密文长度--"+envelopedKeyLen);
            // Handle value used for the imported session key; the same Long is then given to
            // decryptInit, decrypt and releaseKeyAsync.
            Long sessionKeyHandle = 0x0109L;
            AppLog.error("---------ImportSessionKey-------->","--容器句柄->>>"+this.containerHandle);
            AppLog.error("---------ImportSessionKey-------->","--会话密钥密文->>>"+Base64Util.encodeBase64(envelopedKey, envelopedKeyLen));
            AppLog.error("---------ImportSessionKey-------->","--加密密文->>>"+Base64Util.encodeBase64(encryptedData, encryptedDataLen));
            // Imports the envelope's encrypted session key into the container using the verified
            // PIN passed in, not this.pin.
            int imResult = cryptoEngine.importSessionKey(this.containerHandle, pin, symAlg, envelopedKey, envelopedKeyLen, sessionKeyHandle);
            AppLog.error("---------imResult-------->","--->>>"+imResult);
            // Failure is preset here so that every later non-OK branch only has to log; only a
            // successful decrypt overwrites it with SAR_OK.
            dataBack.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
            dataBack.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
            if(imResult == SecureResultConstant.SAR_OK.getResultCode()){
                SecureBlockCipherParam DecInfo = new SecureBlockCipherParam();
                // Block size drives the IV: SM4 and AES get a 16-byte IV from the longer literal,
                // and any other algorithm name gets the 8-byte literal. makeP7Envelope applies the
                // same rule, so envelopes built there use the IV this decoder expects.
                String symmAlgName = AlgorithmConstants.getSymmNameBySymmAlg(symAlg);
                String ivStr = "asdqwerf";
                if("SM4".equals(symmAlgName)||"AES".equals(symmAlgName)){
                    DecInfo.setIvLen(16);
                    ivStr = "asdqwerfdxcvasdf";
                }else{
                    DecInfo.setIvLen(8);
                }
                DecInfo.setIv(ivStr.getBytes());
                // Feedback bit length 0 and padding type 0 are passed to the cipher as given; the
                // IV length and bytes must be set before decryptInit.
                DecInfo.setFeedBitLen(0);
                DecInfo.setPaddingType(0);

                int decInitResult = cryptoEngine.decryptInit(sessionKeyHandle, DecInfo);
                AppLog.error("---------DecryptInit-------->","---结果码>>>"+decInitResult);
                // If import succeeded, the session key is released after this block whether or not
                // decryptInit or decrypt succeed. It is not released when the import fails.
                if(decInitResult == SecureResultConstant.SAR_OK.getResultCode()){
                    // Output buffer is at least 276 bytes: a 100-byte ciphertext gets a 276-byte
                    // buffer and a 300-byte ciphertext a 300-byte one.
                    byte[] decryptData = new byte[Math.max(encryptedDataLen, 276)];
                    // decLen starts at the buffer's capacity and is passed to decrypt as the
                    // output length.
                    Integer decLen = decryptData.length;
                    int decResult = cryptoEngine.decrypt(sessionKeyHandle,encryptedData,encryptedDataLen,decryptData,decLen);
                    AppLog.error("---------Decrypt-------->","---结果码>>>"+decResult+"--解密后的明文长度-->>"+decLen);
                    if(decResult == SecureResultConstant.SAR_OK.getResultCode()){
                        dataBack.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                        dataBack.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                        // Copies the first decLen bytes of the decrypt buffer into plain, which is
                        // then decoded as text.
                        byte [] plain = new byte[decLen];
                        System.arraycopy(decryptData, 0, plain, 0, decLen);
                        String data;
                        try{
                            AppLog.error("---私钥解密-->>","--明文字节长度-->>"+plain.length);
                            // Plaintext is read as gb2312, matching the gb2312 encoding that
                            // makeP7Envelope applies before encrypting.
                            data = new String(plain, "gb2312");
                        }catch (Exception e1){
                            dataBack.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
                            dataBack.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
                            OperationLog.record(this.pin,appName,containerName,operationType,
                                    2,Integer.toString(dataBack.getResultCode(),16),dataBack.getResultDesc());
                            // This failure path logs the error and returns null instead of
                            // dataBack.
                            return null;
                        }
                        AppLog.error("---------Decrypt-------->","--解密后的明文长度-->>"+data.length());
                        // Data is set only on the fully successful path, alongside the SAR_OK code
                        // set just above.
                        dataBack.setData(data);

                        OperationLog.record(this.pin,appName,containerName,operationType,
                                1,Integer.toString(dataBack.getResultCode(),16),dataBack.getResultDesc());
                    }else{
                        OperationLog.record(this.pin,appName,containerName,operationType,
                                2,Integer.toString(dataBack.getResultCode(),16),dataBack.getResultDesc());
                    }
                }else{
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(dataBack.getResultCode(),16),dataBack.getResultDesc());
                }
                //释放密钥句柄
                releaseKeyAsync(sessionKeyHandle);
            }else{
                // Import failure: the code is still the SAR_DIS_ENV_FAILED preset above.
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(dataBack.getResultCode(),16),dataBack.getResultDesc());
            }
        }else{
            // Empty or null decoded input is reported with the same code and message as a base64
            // decode error.
            dataBack.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
            dataBack.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
            OperationLog.record(this.pin,appName,containerName,operationType,
                    2,Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(),16),"数字信封解base64出错");
            return dataBack;
        }
        return dataBack;
    }

    /**
     * 释放密钥句柄(异步)
     *
     */
    private void releaseKeyAsync(Long keyHandle){
        // Runs a SessionHandleCloser, given this handler and the handle, on a new thread, so the
        // caller returns without waiting for the release.
        new Thread(new SessionHandleCloser(this,keyHandle)).start();
    }

    /**
     * Empty body: no handle or context is released when the object is collected.
     */
    @Override
    public void finalize(){

    }

    /**
     * 该方法用于解析p7签名包,获取相应字段内容
     *
     * @param p7 base64编码的p7签名包
     * @param type 1-签名原文,2-签名数据,3-证书
     * @param algType p7类型,取值0或1
     *
     * @return String
     */
    @Override
    public String extractP7SignField(String p7, int type, int algType){
    	// Recorded before validation so any log written by this call is tagged as signed-data
    	// analysis.
    	operationType = OperationConstant.ANALYZE_P7_SIGN_DATA;
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("p7Data",p7);
        map.put("signDataType",type);
        map.put("p7Type",algType);
        // ParamUtil checks the three values under these keys. A failure sets ProcessCode and
        // returns null without an OperationLog entry.
        ResultVo resultVo = ParamUtil.validateParams(map);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            return null;
        }

        byte [] p7Bytes;
        try{
            p7Bytes = Base64Util.decodeBase64(p7);
        }catch (Exception e1){
            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
            OperationLog.record(this.pin,appName,containerName,operationType,
                    2,Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(),16),"p7签名包解base64出错");
            return null;
        }
			
		// A null or empty decode result is handled by the final else with the same base64 error
		// message.
		if(p7Bytes != null && p7Bytes.length > 0){
            // Only algType 0 or 1 selects a parser; any other value that passes validation leaves
            // signData null and ends in the parse-failure branch.
            P7SignDataInfo signData = null;
            try{
                if(algType == 0){
                    signData = p7Codec.parseP7SignDataType0(p7Bytes);
                }else if(algType == 1){
                    signData = p7Codec.parseP7SignDataType1(p7Bytes);
                }
            }catch (Exception e1){
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(),16),"p7签名包解析出错");
                return null;
            }
			// A parser that returns null is treated like one that throws:
			// SAR_ANAL_P7_SIGNATURE_FAILED and a log entry.
			if(signData != null){
	            String surWhat = null;    
	            try {
	                //签名原文
	                if(type==1){
	                	// With algType 1 no plain text is extracted, so type 1 returns null while
	                	// still reporting SAR_OK.
	                	if(algType != 1){
                            // Plain data comes out of the parser as base64; it is decoded to bytes
                            // and then read as UTF-8.
                            surWhat = ParamUtil.bytesToString(Base64Util.decodeBase64(signData.getPlainData()), "utf-8");
                        }                           
	                }
	                //签名数据
	                else if(type==2){
	                    // Signature blob and certificate are returned exactly as the parser
	                    // supplies them. A type other than 1, 2 or 3 leaves surWhat null and still
	                    // reports SAR_OK.
	                    surWhat = signData.getSignBlob();
	                }
	                //证书
	                else if(type==3){
	                    surWhat = signData.getCert();
	                }   
				} catch (Exception e) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(),16),"p7签名包解析出错");
                    return null;
				}
	            // Success is set only after field extraction runs without throwing. The value
	            // returned may still be null in the cases noted above.
	            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
	            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                OperationLog.record(this.pin,appName,containerName,operationType,
                        1,Integer.toString(ProcessCode.resultCode,16),ProcessCode.resultDesc);
	            return surWhat;
			}else{
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(),16),"p7签名包解析出错");
                return null;
			}
		}else{
            // Reached when the base64 decode returns null or an empty array.
            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
            OperationLog.record(this.pin,appName,containerName,operationType,
                    2,Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(),16),"p7签名包解base64出错");
            return null;
		}
    }
    
    
    /**
     * 同步接口解析P7数字信封
     *
     * @param p7Envelope base64编码的P7数字信封
     * @param pin PIN码
     *
     * @return String
     */
    @Override
    public String decryptP7Envelope(String pin, String p7Envelope){
    	// Synchronous decode: validation, then PIN check, then decodeP7Envelope, all on the
    	// caller's thread.
    	operationType = OperationConstant.ANALYZE_P7_ENVELOP;
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("p7Data",p7Envelope);
        map.put("pin",pin);
        // Validation failure sets ProcessCode and returns null without logging, just as in
        // extractP7SignField.
        ResultVo resultVo = ParamUtil.validateParams(map);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            return null;
        }
        //检查验证PIN码
        PinResultVo pinResultVo = keyManager.verifyPin(pin, 0);
        // A failed PIN check copies the PIN result code into ProcessCode and logs it; the envelope
        // is never parsed.
        if(pinResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode = pinResultVo.getResultCode();
            ProcessCode.resultDesc = pinResultVo.getResultDesc();
            OperationLog.record(this.pin,appName,containerName,operationType,
                    2,Integer.toString(pinResultVo.getResultCode(),16),pinResultVo.getResultDesc());
            return null;
        }
        // Passes the PIN that verifyPin reports back, rather than the raw argument, to the
        // session-key import.
        DisEnvResultVo disEnvResultVo = decodeP7Envelope(p7Envelope,pinResultVo.getSetPin());
        // ProcessCode always mirrors the decode result, and data is returned only when that result
        // is SAR_OK; otherwise the caller gets null.
        ProcessCode.resultCode = disEnvResultVo.getResultCode();
        ProcessCode.resultDesc = disEnvResultVo.getResultDesc();
        return (disEnvResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())?disEnvResultVo.getData():null;
    }
    
    
    /**
     * 异步接口解析P7数字信封
     *
     * @param p7Envelope base64编码的P7数字信封
     * @param callBack 结果回调
     *
     */
    @Override
    public void decryptP7EnvelopeQueued(String p7Envelope, DisEnvDataCallBack callBack){
    	// Queued variant: validation failure is delivered at once through callBack on the calling
    	// thread. Otherwise the PIN check continues in keyManager.checkPinQueued with a
    	// PinCheckCacheCallBack holding this handler, the result object, callBack and the
    	// envelope.
    	operationType = OperationConstant.ANALYZE_P7_ENVELOP;
        DisEnvResultVo disEnvResultVo = new DisEnvResultVo();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("p7Data",p7Envelope);
        ResultVo resultVo = ParamUtil.validateParams(map);
        // No PIN is validated here, unlike decryptP7Envelope; only the envelope string is checked
        // before the PIN step.
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            disEnvResultVo.setResultCode(resultVo.getResultCode());
            disEnvResultVo.setResultDesc(resultVo.getResultDesc());
            callBack.disEnvDataCallBack(disEnvResultVo);
            return;
        }
        //检查验证PIN码
        keyManager.checkPinQueued(new PinCheckCacheCallBack(this,disEnvResultVo,callBack,p7Envelope));
    }
    
    /**
     * 异步接口解析P7数字信封
     *
     * @param p7Envelope base64编码的P7数字信封
     * @param callBack 结果回调
     *
     */
    @Override
    public void decryptP7EnvelopeAsync(String p7Envelope, DisEnvDataCallBack callBack){
    	// Same flow as decryptP7EnvelopeQueued, except that the PIN step goes through
    	// keyManager.checkPinAsync with a PinCheckDisEnvCallBack. decodeP7Envelope is
    	// package-private, so such callback classes in this package can call it.
    	operationType = OperationConstant.ANALYZE_P7_ENVELOP;
        DisEnvResultVo disEnvResultVo = new DisEnvResultVo();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("p7Data",p7Envelope);
        ResultVo resultVo = ParamUtil.validateParams(map);
        // Validation failure goes to the callback immediately, and the PIN check is never started.
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            disEnvResultVo.setResultCode(resultVo.getResultCode());
            disEnvResultVo.setResultDesc(resultVo.getResultDesc());
            callBack.disEnvDataCallBack(disEnvResultVo);
            return;
        }
        //检查验证PIN码
        keyManager.checkPinAsync(new PinCheckDisEnvCallBack(this,disEnvResultVo,callBack,p7Envelope));
    }

    /**
     * 该方法用于将业务数据封装成p7数字信封包
     *
     * @param asymCert 证书(base64)
     * @param symAlg  对称算法
     * @param inputData  业务数据
     *
     * @return String
     *
     */
    @Override
    public String makeP7Envelope(String asymCert,String symAlg,String inputData) {
        // Builds an envelope using asymAlgName and containerHandle from initContext, so
        // initContext must have run first.
        operationType = OperationConstant.ENCAP_P7_ENVELOP;
        // Names are resolved before validation; the names, not the raw inputs, drive the algorithm
        // checks below.
        String asyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(this.asymAlgName);
        String symAlgName = AlgorithmConstants.getSymmNameBySymmAlgName(symAlg);
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("cert",asymCert);
        map.put("symAlg",symAlg);
        map.put("asymAlg",this.asymAlgName);
        map.put("inputData",inputData);
        // Validation covers the certificate, both algorithm names and the input data. A failure
        // returns null without an OperationLog entry.
        ResultVo resultVo = ParamUtil.validateParams(map);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            return null;
        }else{
            // Only SM4 is accepted with SM2 and nothing is logged; RSA passes this check with any
            // symmetric algorithm.
            if("SM2".equals(asyAlgName) && !"SM4".equals(symAlgName)){//不是SM2加密SM4的加密信封包
                ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
                return null;
            }
            AppLog.error("----------校验参数通过----------->","校验参数通过");
            //将证书base64转化为byte
            byte [] cert;
            try{
                AppLog.error("----------封装数字信封----------->","----证书入参---->>>"+asymCert);
                // Certificate is decoded from base64 here, and these DER bytes are also embedded
                // in the envelope by makeP7EnvelopedData.
                cert = Base64Util.decodeBase64(asymCert);
            }catch (Exception e1){
                ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"证书解base64出错");
                return null;
            }
            AppLog.error("----------校验参数通过----------->","校验参数通过"+cert);
            // A null or empty certificate decode result goes to the final else with the base64
            // error message.
            if(cert != null && cert.length > 0){
                CertInfo certInfo;
                try{
                    // Parse failure, whether a thrown exception or a null result, ends with
                    // SAR_ENV_FAILED and a "证书解析出错" log entry.
                    certInfo = certParser.parseCert(cert);
                }catch (Exception e1){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"证书解析出错");
                    return null;
                }
                AppLog.error("----------certInfo----------->","校验参数通过"+certInfo);
                if(certInfo == null){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"证书解析出错");
                    return null;
                }

                byte[]publicKey;
                try{
                    // Public key is taken from the parsed certificate as base64 and decoded to the
                    // bytes the export call needs.
                    publicKey = Base64Util.decodeBase64(certInfo.getPublicKey());
                }catch (Exception e1){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"证书公钥解base64出错");
                    return null;
                }
                int symAlgType;
                // Session key buffer is at least 233 bytes: a 64-byte public key gets 233 bytes
                // and a 300-byte key gets 300.
                byte [] sessionKey = new byte[Math.max(publicKey.length, 0x00E9)];
                // Handle value for the generated session key, reused for encryptInit, encrypt and
                // every releaseKeyAsync below.
                Long sessionKeyHandle = 0x00EAL;
                Integer sessionKeyLen = sessionKey.length;
                // Numeric symmetric algorithm id that is passed to the export call and recorded in
                // the envelope.
                symAlgType = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlg);
                // Preset to -1 so that an asymmetric name other than "RSA" or "SM2" fails the
                // nonzero check below.
                int exportKeyResult = -1;
                AppLog.error("----封装数字信封--->>>","---容器句柄--->>>"+this.containerHandle+"---非对称算法--->>>"+asyAlgName);
                // Export call creates the session key and writes it, encrypted under the
                // certificate's public key, into the sessionKey buffer. sessionKeyLen starts at
                // the buffer's capacity.
                if("RSA".equals(asyAlgName)){
                    exportKeyResult = cryptoEngine.exportSessionKeyRsa(this.containerHandle, symAlgType, publicKey, publicKey.length, sessionKey, sessionKeyLen, sessionKeyHandle);
                }else if ("SM2".equals(asyAlgName)){
                    exportKeyResult = cryptoEngine.exportSessionKeySm2(this.containerHandle, symAlgType, publicKey, publicKey.length, sessionKey, sessionKeyLen, sessionKeyHandle);
                }
                AppLog.error("----------exportKeyResult----------->","返回的结果"+exportKeyResult);
                AppLog.error("----------sessionKeyLen----------->","返回的结果"+sessionKeyLen);
                AppLog.error("----------sessionKey----------->","返回的会话密钥-->>"+Base64Util.encodeBase64(sessionKey, sessionKeyLen));
                // On export failure nothing is released; release starts only from the encryptInit
                // step.
                if(exportKeyResult != 0){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"导出会话密钥出错");
                    return null;
                }
                // IV rules match decodeP7Envelope: 16 bytes for SM4 or AES, 8 bytes otherwise,
                // with feedback 0 and padding 0.
                SecureBlockCipherParam EncInfo = new SecureBlockCipherParam();
                String ivStr = "asdqwerf";
                if("SM4".equals(symAlgName)||"AES".equals(symAlgName)){
                    EncInfo.setIvLen(16);
                    ivStr = "asdqwerfdxcvasdf";
                }else{
                    EncInfo.setIvLen(8);
                }
                EncInfo.setIv(ivStr.getBytes());
                EncInfo.setFeedBitLen(0);
                EncInfo.setPaddingType(0);
                int encInitResult = cryptoEngine.encryptInit(sessionKeyHandle, EncInfo);
                AppLog.error("----------encInitResult----------->","返回的结果"+encInitResult);
                // Every failure from here on, and the success path, calls releaseKeyAsync before
                // returning.
                if(encInitResult != 0){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"加密初始化出错");
                    releaseKeyAsync(sessionKeyHandle);
                    return null;
                }
                byte[] data;
                try{
                    // Input is encoded as gb2312 so that decodeP7Envelope, which decodes with
                    // gb2312, returns the same text.
                    data = inputData.getBytes("gb2312");
                    AppLog.error("---------inputData长度-------->","...."+data.length);
                }catch (Exception e1){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"获取gb2312字节出错");
                    releaseKeyAsync(sessionKeyHandle);
                    return null;
                }
                // Output buffer is at least 241 bytes and 16 bytes larger than the input: 10 input
                // bytes give 241 and 300 bytes give 316.
                byte [] encryptedData = new byte[Math.max(data.length+16, 0x00F1)];
                // encDataLen starts at the buffer's capacity and is passed to encrypt as the
                // output length, and later to makeP7EnvelopedData.
                Integer encDataLen = encryptedData.length;
                AppLog.error("----封装数字信封--->>>","---对称加密--密钥句柄--->>>"+sessionKeyHandle);
                int encResult = cryptoEngine.encrypt(sessionKeyHandle, data, data.length, encryptedData, encDataLen);
                AppLog.error("----------Encrypt----------->","返回的结果"+encResult+"--加密数据长度-->>"+encDataLen);
                AppLog.error("----------Encrypt----------->","--加密密文-->>"+Base64Util.encodeBase64(encryptedData, encDataLen));
                // Both a zero result and a positive length are required before the envelope is
                // assembled.
                if(encResult == 0 && encDataLen > 0){
                    int asyAlgType = AlgorithmConstants.getAsyAlgByAsyAlgName(this.asymAlgName);
                    AppLog.error("----------makeP7EnvelopedData----------->","--对称算法-->>"+symAlgType+"--非对称算法-->>"+asyAlgType);
                    // Combines ciphertext, encrypted session key, both algorithm ids and the
                    // recipient certificate into the encoded envelope string; null means assembly
                    // failed.
                    String p7Encoded = p7Codec.makeP7EnvelopedData(encryptedData, encDataLen, symAlgType, sessionKey, sessionKeyLen, asyAlgType, cert);
                    AppLog.error("----------makeP7EnvelopedData----------->","返回的结果"+encInitResult);
                    if(p7Encoded == null){
                        ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                        OperationLog.record(this.pin,appName,containerName,operationType,
                                2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"封装p7数字信封出错");
                        releaseKeyAsync(sessionKeyHandle);
                        return null;
                    }
                    AppLog.error("----------makeP7EnvelopedData----------->","--数字信封--->>>"+p7Encoded);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            1,Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(),16),"成功");
                    // Session key is released only after the envelope is built, because encrypt
                    // and makeP7EnvelopedData both depend on it.
                    releaseKeyAsync(sessionKeyHandle);
                    return p7Encoded;
                }else{
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    OperationLog.record(this.pin,appName,containerName,operationType,
                            2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"单组数据加密出错");
                    releaseKeyAsync(sessionKeyHandle);
                    return null;
                }
            }else{
                // Reached when the certificate decode returns null or an empty array.
                ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                OperationLog.record(this.pin,appName,containerName,operationType,
                        2,Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(),16),"证书解base64出错");
                return null;
            }
        }
    }

    @Override
    public void setKeyHandle(Long keyHandle) {
        // Replaces only keyHandle; the PinManager set up by initContext is not updated.
        this.keyHandle = keyHandle;

    }

    @Override
    public void initContext(String pin, Long keyHandle, String keyAlgName, String appName, Long containerHandle, String containerName, Long deviceHandle) {
        // All context is stored first and then pushed into keyManager, so later PIN checks use the
        // same key handle, PIN, container, algorithm and application.
        this.containerName = containerName;
        this.deviceHandle = deviceHandle;
        this.asymAlgName = keyAlgName;
        this.pin = pin;
        this.keyHandle=keyHandle;
        this.appName = appName;
        this.containerHandle = containerHandle;
        // Calling initContext again replaces the context for every later operation on this
        // instance, including log entries.
        keyManager.init(keyHandle, pin, containerName, this.asymAlgName, appName);
    }
}
