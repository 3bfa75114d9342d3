/*
 * Implements the session key service on a cryptographic device: it imports a Base64 session key
 * into a device container after a PIN check, then encrypts or decrypts one GB2312 string with it.
 * initSession must run first, since it fixes the container handle and the algorithm id and name,
 * and sets up the PIN manager. The imported key handle lives in keyHandle, with 200 meaning no
 * usable key, and most paths that run the device encrypt or decrypt call close the handle and
 * reset it to 200. Encrypt, decrypt and the PIN import report status through the static
 * ProcessCode fields and return null or false, while the callback methods pass a ResultVo.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.core.session.api.SessionKeyService;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话密钥导入及加解密
 */
public class SessionKeyBase implements SessionKeyService {

    /**
     * Stored by initSession and setSessionTimeout; initSession also hands the timeout to the PIN
     * manager.
     */
    private long sessionTimeout;

    protected String appName;

    protected String containerName;

    protected String userId;

    private PinManager keyExchange;

    private CertCipher cipherDevice;

    /**
     * Container handle from initSession, unboxed from a Long; the session key is imported into
     * this container.
     */
    protected long containerHandle;

    /**
     * Handle of the imported session key; encryptData and decryptData treat 200, like null, as no
     * key available.
     */
    private Long keyHandle;

    private String serverAddress;

    /**
     * Short algorithm name from AlgorithmConstants; only "SM4" and "AES" select a 16-byte IV,
     * anything else gets 8 bytes.
     */
    private String symmName;

    private String symmAlgName;

    /**
     * Numeric algorithm id passed to the device when the session key is imported.
     */
    private int symmAlgId;

    private int mode;

    /**
     * Code written to each OperationLog record; decryptData, encryptData and both import methods
     * set it before anything else, so the log tags the current operation.
     */
    private int operationCode;

    AppInfoStore appInfoStore;


    /**
     * Replaced by the stored record for appName in handlePinResult when the PIN type calls for
     * saving the PIN.
     */
    private AppInfo appInfo = new AppInfo();

    /**
     * Looks up the PIN manager, cipher device and app info store once from the ServiceLocator
     * instance; all later calls use these references.
     */
    public SessionKeyBase() {
        ServiceProvider serviceLoader = ServiceLocator.getInstance();
        keyExchange = serviceLoader.getPinManager();
        cipherDevice = serviceLoader.getCertCipher();
        appInfoStore = serviceLoader.getAppInfoStore();
    }
    //处理PIN码结果并导入会话密钥

    final ResultVo handlePinResult(String pinType, String sessionKey, PinResultVo result) {
        // Turns a PIN verification result into the import outcome. It decodes the Base64 session
        // key and, when the PIN result is SAR_OK, imports the key into containerHandle with the
        // PIN, then logs and returns a ResultVo. Any other PIN result code and description are
        // passed through unchanged.
        ResultVo resultVo = new ResultVo();
        // Reset to the no-key marker first, so a failed import never leaves an earlier key usable.
        keyHandle = 200L;
        int resultCode = result.getResultCode();
        String resultDesc = result.getResultDesc();


        AppLog.error("结果描述", resultDesc);

        String pin = result.getSetPin();

        byte[] sessionKeyBytes;
        //decode sessionKey
        try {
            // Decoding happens before the PIN result is checked, so a bad Base64 key reports
            // SAR_SESSION_KEY_LEN_ERR even when the PIN check itself failed.
            sessionKeyBytes = Base64Util.decodeBase64(sessionKey);
        } catch (Exception ex) {
            resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode() + "", ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            return resultVo;
        }
        if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
            // 处理成功
            AppLog.error("---------containerHandle---------->", containerHandle + "");
            AppLog.error("---------pin---------->", "****");
            AppLog.error("---------asyAlg---------->", symmAlgId + "");
            AppLog.error("---------sessionKey.getBytes()---------->", "...." + sessionKeyBytes);

            AppLog.error("---------会话密钥长度---------->", "...." + sessionKeyBytes.length);

            // Imports the decoded bytes with the verified PIN and algorithm id into the container;
            // the returned code, not keyHandle, decides success.
            int keyHandleCode = cipherDevice.importSessionKey(containerHandle, pin, symmAlgId, sessionKeyBytes, sessionKeyBytes.length, keyHandle);
            AppLog.error("---------会话密钥---------->", "...." + keyHandle);
            if (keyHandleCode == SecureResultConstant.SAR_OK.getResultCode()) {

                // Only the PIN_TYPE_WITHOUT_CACHE path saves the PIN: the app record for appName
                // is loaded, and it is updated only when the stored PIN differs, so an unchanged
                // PIN causes no write.
                if (pinType.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                    appInfo = appInfoStore.findByAppName(appName);
                    if (!pin.equals(appInfo.getPin())) {
                        appInfo.setPin(pin);
                        appInfoStore.update(appInfo);
                    }
                }

                resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 1,ResultCodeConstant.SAR_OK.getResultCode() + "", "成功");
            } else {
                // Any nonzero device code is reported as SAR_SESSION_KEY_LEN_ERR, and the device
                // code itself is not kept.
                resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode() + "", ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            }

        } else {
            // On a PIN failure, the manager's own code and description become the result.
            resultVo.setResultCode(resultCode);
            resultVo.setResultDesc(resultDesc);
            OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,resultCode + "", resultDesc);
        }
        return resultVo;
    }

    /**
     * @param keyHandle 密钥句柄
     */

    private int closeKeyHandle(Long keyHandle) {
        // Returns the device's close code; only the decrypt failure path logs it, and other
        // callers ignore it.
        return cipherDevice.closeHandle(keyHandle);
    }

    @Override
    public void finalize() {
    }

    /**
     * <p>
     * 对使用会话秘钥 加密的数据 进行解密
     * </p>
     */

    @Override
    public String decryptData(String encryptData) {
        // Decrypts one Base64 ciphertext with the imported key and returns it as a GB2312 string,
        // or null with ProcessCode set. The steps run in this order: parameter check, key check,
        // decryptInit with the same IV and settings encryptData uses, Base64 decode, device
        // decrypt, copy of outputLen bytes, then charset decode.
        this.operationCode = OperationConstant.DECRYPT_DATA;
        String encryptDataBase64 = encryptData;
        byte[] output = new byte[200];
        Integer outputLen = 203;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("encryptData", encryptDataBase64);
        // A failed ParamUtil check returns null with its code in ProcessCode and no OperationLog
        // record.
        ResultVo validate = ParamUtil.validateParams(param);
        if (validate.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // 调用返回 并设置状态码
            ProcessCode.resultCode = validate.getResultCode();
            ProcessCode.resultDesc = validate.getResultDesc();
            return null;
        }
        String plainText = null;

        AppLog.error("-------入参encryptData------->", encryptDataBase64);
        // Both null and the 200 marker mean that no session key was imported, or that the last one
        // was already used and closed.
        if (keyHandle != null && keyHandle != 200) {
            // 初始化密码运算参数
            SecureBlockCipherParam padingParam = new SecureBlockCipherParam();

            // 填充IV
            String itaParam;
            // SM4 and AES have 16-byte blocks and get a 16-byte IV; other algorithms get 8 bytes.
            // The fixed IV strings are identical to encryptData's, which decryption needs in order
            // to undo its output.
            if ("SM4".equals(symmName) || "AES".equals(symmName)) {
                padingParam.setIvLen(16);
                itaParam = "asdqwerfdxcvasdf";
            } else {
                padingParam.setIvLen(8);
                itaParam = "asdqwerf";
            }
            byte[] iv = itaParam.getBytes();
            padingParam.setIv(iv);
            // 填充反馈值长
            padingParam.setFeedBitLen(0);
            // 填充填充方式
            padingParam.setPaddingType(0);
            // 初始化解密过程
            int resultCode = cipherDevice.decryptInit(keyHandle, padingParam);
            AppLog.error("----------解密初始化结果码---------->", "...." + resultCode);
            // An init failure returns SAR_SYM_DEC_FAILED without closing the handle, so keyHandle
            // stays set.
            if (resultCode != SecureResultConstant.SAR_OK.getResultCode()) {

                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();

                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "解密初始化失败");
                return null;
            }
            byte[] encryptDataByte;
            try {
                // The ciphertext is decoded only after decryptInit succeeded; a decode error is
                // also reported as SAR_SYM_DEC_FAILED.
                encryptDataByte = Base64Util.decodeBase64(encryptDataBase64);
            } catch (Exception ex) {

                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();

                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "base64解密失败");
                return null;
            }
            AppLog.error("----------encryptDataByte---------->", "...." + encryptDataByte);
            AppLog.error("----------keyHandle---------->", "...." + keyHandle);
            // 返回结果
            int res = cipherDevice.decrypt(keyHandle, encryptDataByte, encryptDataByte.length, output, outputLen);
            AppLog.error("----------解密结果码---------->", "...." + res);
            // A failed device decrypt uses up the key: the handle is closed and reset to 200, so a
            // fresh import is needed before retrying.
            if (res != SecureResultConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();

                int result = closeKeyHandle(keyHandle);
                keyHandle = 200L;
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "解密失败");
                AppLog.error("----------close(keyHandle)---------->", "...." + result);
                return plainText;
            }
            byte[] outputByte = new byte[outputLen];

            // Copies the first outputLen bytes of the device buffer into an array of exactly that
            // length before decoding.
            System.arraycopy(output, 0, outputByte, 0, outputLen);
            try {
                AppLog.error("---私钥解密-->>", "--明文字节长度-->>" + outputByte.length);
                // The plaintext is read as GB2312, the charset encryptData uses on its input; if
                // decoding throws, null is returned with ProcessCode unchanged and the handle
                // still open.
                plainText = new String(outputByte, "gb2312");
            } catch (Exception e) {
                return plainText;
            }
            AppLog.error("---------解密后的值长度-------->", "-->>" + plainText.length());
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            // Success also closes the handle and resets it, so each imported key serves one
            // operation.
            closeKeyHandle(keyHandle);
            keyHandle = 200L;
            OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 1,ProcessCode.resultCode+"", "成功");
            return plainText;

        } else { // 返回密钥未找到异常
            // With no usable key, the method reports SAR_KEY_NOT_FOUNT and returns null.
            ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "密钥未发现");
            return plainText;
        }
    }

    @Override
    public void setSessionTimeout(Long sessionTimeout) {
        // The Long is unboxed into a long field, so null throws NullPointerException.
        this.sessionTimeout = sessionTimeout;
    }

    @Override
    public /**
     * 导出会话密钥
     */
    void exportSessionKey(String sessionKey, ExportSessionKeyCallBack callBack) {
        // Checks the key text, then asks the PIN manager for a PIN with an ExportKeyCacheCallback
        // that carries the key and the caller's callback; a failed check calls back at once with
        // the validation result.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sessionKey", sessionKey);
        ResultVo validate = ParamUtil.validateParams(param);
        if (validate.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // 调用返回 并设置状态码
            callBack.exportSessionKeyCallBack(validate);
            return;
        }
        // 导出会话密钥
        keyExchange.requestExportPin(new ExportKeyCacheCallback(this, sessionKey, callBack));
    }

    @Override
    public /**
     * 初始化会话参数
     */
    void initSession(String userId, String appName, Long timeout, String containerName, Long containerHandle, String serverAddress, String symmAlgName) {
        // Must run before any import, encrypt or decrypt, since it fixes the container, algorithm
        // and PIN manager state they use. timeout and containerHandle are unboxed, so null for
        // either throws NullPointerException.
        this.appName = appName;
        this.sessionTimeout = timeout;
        this.containerName = containerName;
        this.containerHandle = containerHandle;
        this.serverAddress = serverAddress;
        this.userId = userId;


        // 根据对称算法名称 转换为对称算法ID
        this.symmAlgId = AlgorithmConstants.getSymmAlgBySymmAlgName(symmAlgName);
        // 根据对称算法名称 转换为对称算法名
        this.symmName = AlgorithmConstants.getSymmNameBySymmAlgName(symmAlgName);
        this.symmAlgName = symmAlgName;


        // The PIN manager receives the session settings here; the import and export methods call
        // it afterwards.
        keyExchange.init(timeout, appName, userId, serverAddress, containerName);
    }

    @Override
    public /**
     * <p>
     * 使用PIN码导入会话密钥
     * </p>
     */
    boolean importSessionKeyWithPin(String sessionKey, String userPin) {
        // Synchronous import: validates the key and PIN, verifies the PIN with the manager, then
        // lets handlePinResult import the key. Returns true only on SAR_OK, otherwise false with
        // ProcessCode set.
        this.operationCode = OperationConstant.IMPORT_SESSION_KEY;
        // Cleared before validation, so even a rejected call leaves no earlier key usable.
        keyHandle = 200L;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sessionKey", sessionKey);
        param.put("pin", userPin);
        ResultVo validate = ParamUtil.validateParams(param);
        if (validate.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = validate.getResultCode();
            ProcessCode.resultDesc = validate.getResultDesc();
            return false;
        }
        // 校验PIN码
        PinResultVo result = keyExchange.verifyPin(userPin, 0);
        // The PIN type passed here is PIN_TYPE_WITHOUT_NO_CACHE; handlePinResult saves the PIN
        // only for PIN_TYPE_WITHOUT_CACHE.
        ResultVo resultVo = handlePinResult(ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, sessionKey, result);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            return true;
        } else {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            return false;
        }
    }


    /**
     * <p>
     * 对原文使用会话秘钥 进行加密
     * </p>
     */
    @Override
    public String encryptData(String inputData) {
        // Encrypts one string with the imported key and returns the ciphertext as Base64, or null
        // with ProcessCode set. The input is encoded as GB2312, then run through encryptInit and a
        // single device encrypt call with the fixed IV, padding type 0 and feedback length 0 that
        // decryptData also uses.
        this.operationCode = OperationConstant.ENCRYPT_DATA;
        String cipherText = null;
        byte[] output = new byte[200];
        Integer outputLen = 202;

        Map<String, Object> param = new HashMap<>();
        param.put("inputData", inputData);
        ResultVo validate = ParamUtil.validateParams(param);
        if (validate.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // 调用返回 并设置状态码
            ProcessCode.resultCode = validate.getResultCode();
            ProcessCode.resultDesc = validate.getResultDesc();
            return null;
        }

        AppLog.error("--------会话密钥句柄------------>", "...." + keyHandle);
        if (keyHandle != null && keyHandle != 200) {
            // 初始化密码运算参数
            SecureBlockCipherParam padingParam = new SecureBlockCipherParam();

            // 填充IV
            String itaParam;
            // The IV choice must stay identical to decryptData's, or ciphertext produced here
            // cannot be decrypted there.
            if ("SM4".equals(symmName) || "AES".equals(symmName)) {
                padingParam.setIvLen(16);
                itaParam = "asdqwerfdxcvasdf";
            } else {
                padingParam.setIvLen(8);
                itaParam = "asdqwerf";
            }
            byte[] iv = itaParam.getBytes();

            padingParam.setIv(iv);
            // 填充反馈值长
            padingParam.setFeedBitLen(0);
            // 填充填充方式
            padingParam.setPaddingType(0);
            // 返回结果 (0-成功，非0-错误码))
            int resultCode1 = cipherDevice.encryptInit(keyHandle, padingParam);
            AppLog.error("--------resultCode------------>", "...." + resultCode1);
            // An init failure returns null without closing the handle.
            if (resultCode1 != SecureResultConstant.SAR_OK.getResultCode()) {

                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "加密初始化失败");
                return null;
            }
            byte[] inputByte;// data
            try {
                // An exception from the charset step is reported as SAR_SYM_ENC_FAILED.
                inputByte = inputData.getBytes("gb2312");
                AppLog.error("---------inputData长度-------->", "...." + inputByte.length);
            } catch (Exception ex) {

                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "加密失败");

                return null;
            }

            int res = cipherDevice.encrypt(keyHandle, inputByte, inputByte.length, output, outputLen);
            AppLog.error("--------单组数据加密结果------------>", "...." + res);

            // A failed device encrypt closes the handle and resets it to 200, so the key must be
            // imported again.
            if (res != SecureResultConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();

                closeKeyHandle(keyHandle);
                keyHandle = 200L;
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "加密失败");
                return null;
            }
            // The Base64 text covers outputLen bytes of the device buffer.
            cipherText = Base64Util.encodeBase64(output, outputLen);
            AppLog.error("--------str------------>", "...." + cipherText);

            // On success the handle is closed and reset, so each imported key serves one
            // operation. A null encoding result returns null with ProcessCode unchanged and the
            // handle open.
            if (cipherText != null) {

                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                closeKeyHandle(keyHandle);
                keyHandle = 200L;
                OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 1,ProcessCode.resultCode+"", "成功");

                return cipherText;
            }
            return cipherText;
        } else {
            // 返回密钥未找到异常
            ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            OperationLog.record(this.appName, this.containerName, this.userId, this.operationCode, 2,ProcessCode.resultCode+"", "密钥未发现");

            return cipherText;
        }

    }

    /**
     * 导入会话密钥
     */

    @Override
    public void importSessionKey(String sessionKey, ExportSessionKeyCallBack callBack) {
        // Asynchronous import: after a passing parameter check, the PIN manager is asked for a PIN
        // with an ExportKeyNoCacheCallback holding the key and the caller's callback; a failed
        // check calls back at once.
        this.operationCode = OperationConstant.IMPORT_SESSION_KEY;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sessionKey", sessionKey);

        ResultVo validate = ParamUtil.validateParams(param);

        if (validate.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            callBack.exportSessionKeyCallBack(validate);
        } else {
            this.keyExchange.requestImportPin(new ExportKeyNoCacheCallback(this, sessionKey, callBack));
        }
    }

}
