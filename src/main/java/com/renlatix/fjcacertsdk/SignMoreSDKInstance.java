/*
 * Singleton entry point for signing, verification, encryption and hashing where the certificate is
 * chosen by an idCard. Signing takes two steps. First, PKCS7Sign or dataSign saves the inputs and
 * a signStage, then asks BjcyUtils.init for the key. Later, InitializeCallBack receives the device
 * result and starts the signing task that matches the stage. Every other operation passes its
 * arguments to a new task on a fresh thread and returns at once. Results come back through
 * uiHandler, whose handler is a CallbackMessageHandler bound to this instance.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Looper;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.DataSignCallBack;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

/**
 * 证书初始化以及使用
 */

public class SignMoreSDKInstance {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SignMoreSDKInstance instance;
    /**
     * Created on the main looper, so worker tasks post results to it instead of calling back from
     * their own threads.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    //异步
    PKCS7CallBack pkcs7Callback;
    DataSignCallBack dataSignCallback;

    Context context;
    String idCard;
    String signData;
    String extraInfo;
    boolean includeCert;

    private MKeyWithPin mKey;

    /**
     * Private and set only by the two sign calls, so it keeps the last chosen path until another
     * sign call replaces it.
     */
    private int signStage = 0;
    private final int initRequest = 3;
    private final int signRequest = 4;
    private final int infoRequest = 5;
    private final int verifyRequest = 6;

    private final int encryptDataRequest = 7;
    private final int decryptDataRequest = 8;
    private final int encryptFileRequest = 9;
    private final int decryptFileRequest = 10;

    private final int hashDataRequest = 11;
    private final int hashFileRequest = 12;

    public static SignMoreSDKInstance getInstance(Context context, String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
        if (instance == null) {
            // Locks on the string literal "sync", which Java interns, so this shares one lock with
            // SignSDKInstance.getInstance and with any other code locking on that literal.
            synchronized ("sync") {
                if (instance == null) {
                    // The business credentials go into static BjcyUtils fields only when the
                    // instance is first created, so arguments to later calls are ignored.
                    // SignSDKInstance writes the same fields.
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    SignMoreSDKInstance created = new SignMoreSDKInstance();
                    CallbackMessageHandler handler = new CallbackMessageHandler(created);
                    created.uiHandler.setHandler(handler);
                    instance = created;
                }
            }
        }

        // Runs on every call, not only the first, using that call's context.
        BjcyUtils.initKTSDK(context);
        return instance;
    }

    /**
     * 证书数据初始化回调方法
     *
     * @param resultVo
     */
    public void InitializeCallBack(ResultVo resultVo) {
        // Expects PKCS7Sign or dataSign to have set signStage and the matching callback first; any
        // other stage is only logged. Example: after dataSign, signStage is 2, so an SAR_OK result
        // starts SignDataTask2, and a failure goes to dataSignCallback with the device description
        // appended.
        if (signStage == 1) {
            //初始化PKCS7签名信息
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                Pkcs7SignTask pkcs7SignTasky = new Pkcs7SignTask(this);
                new Thread(pkcs7SignTasky).start();
            } else {
                pkcs7Callback.PKCS7SignCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
            }
        } else if (signStage == 2) {
            //初始化普通签名信息
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                SignDataTask2 pkcs7SignTasky = new SignDataTask2(this);
                new Thread(pkcs7SignTasky).start();
            } else {
                dataSignCallback.dataSignCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
            }
        } else {
            LogUtils.d("InitializeCallBack", "初始化找不到类型:" + signStage);
        }
    }

    /**
     * 获取PKCS7签名信息
     *
     * @param pkcs7CallBack
     * @param p7Base64
     * @param info
     */
    public void PKCS7Info(PKCS7CallBack pkcs7CallBack, String p7Base64, int info) {
        Pkcs7InfoTask pkcs7InfoTask = new Pkcs7InfoTask(this, p7Base64, info, pkcs7CallBack);
        new Thread(pkcs7InfoTask).start();
    }

    /**
     * 多证书PKCS7签名
     *
     * @param object
     * @param idCard
     * @param includeCert
     * @param signData
     * @param extraInfo
     */
    public void PKCS7Sign(Object object, String idCard, boolean includeCert, String signData, String extraInfo) {
        // object must implement both Context and PKCS7CallBack, or a cast throws
        // ClassCastException. The context is kept even when the idCard check below fails.
        context = (Context) object;
        pkcs7Callback = (PKCS7CallBack) object;
        if (CommonUtils.isEmpty(idCard)) {
            pkcs7Callback.PKCS7SignCallBack("0001", "idCard为空");
            return;
        }
        this.extraInfo = extraInfo;
        this.signData = signData;
        this.includeCert = includeCert;
        signStage = 1;
        this.idCard = idCard;
        // A non-null key does not start signing here; the work begins only when InitializeCallBack
        // receives the result.
        mKey = BjcyUtils.init(context, idCard);
        if (mKey == null) {
            pkcs7Callback.PKCS7SignCallBack("0001", "初始化失败");
        }
    }

    /**
     * PKCS7签名验证
     *
     * @param pkcs7CallBack
     * @param p7Base64
     * @param origText
     */
    public void PKCS7Verify(PKCS7CallBack pkcs7CallBack, String p7Base64, String origText) {
        VerifyPkcs7Task verifyPkcs7Task = new VerifyPkcs7Task(this, p7Base64, origText, pkcs7CallBack);
        new Thread(verifyPkcs7Task).start();
    }

    /**
     * 多证书普通签名
     *
     * @param object
     * @param idCard
     * @param signData
     * @param extraInfo
     */
    public void dataSign(Object object, String idCard, String signData, String extraInfo) {
        // As in PKCS7Sign, object must be both a Context and a DataSignCallBack. includeCert is
        // left as any earlier PKCS7Sign set it.
        context = (Context) object;
        dataSignCallback = (DataSignCallBack) object;
        if (CommonUtils.isEmpty(idCard)) {
            dataSignCallback.dataSignCallBack("0001", "idCard为空");
            return;
        }
        this.extraInfo = extraInfo;
        this.signData = signData;
        signStage = 2;
        this.idCard = idCard;
        mKey = BjcyUtils.init(context, idCard);
        if (mKey == null) {
            dataSignCallback.dataSignCallBack("0001", "初始化失败");
        }
    }

    /**
     * 数据解密
     *
     * @param enDeCallBack
     * @param alg
     * @param passwd
     * @param encDataB64
     */
    public void decryptData(EnDeCallBack enDeCallBack, int alg, String passwd, String encDataB64) {
        // The task receives the algorithm, password, ciphertext and callback and runs on its own
        // thread, so this method returns before any result exists. The encrypt and hash calls
        // below follow the same pattern.
        DecryptDataTask2 decryptDataTask = new DecryptDataTask2(this, passwd, alg, enDeCallBack, encDataB64);
        new Thread(decryptDataTask).start();
    }

    /**
     * 文件解密
     *
     * @param enDeCallBack
     * @param alg
     * @param passwd
     * @param srcFilePath
     * @param dstFilePath
     */
    public void decryptFile(EnDeCallBack enDeCallBack, int alg, String passwd, String srcFilePath, String dstFilePath) {
        DecryptFileTask2 decryptFileTask = new DecryptFileTask2(this, passwd, alg, enDeCallBack, srcFilePath, dstFilePath);
        new Thread(decryptFileTask).start();
    }

    /**
     * 数据加密
     *
     * @param enDeCallBack
     * @param alg
     * @param passwd
     * @param origData
     */
    public void encryptData(EnDeCallBack enDeCallBack, int alg, String passwd, String origData) {
        EncryptDataTask2 encryptDataTask = new EncryptDataTask2(this, passwd, alg, enDeCallBack, origData);
        new Thread(encryptDataTask).start();
    }

    /**
     * 文件加密
     *
     * @param enDeCallBack
     * @param alg
     * @param passwd
     * @param srcFilePath
     * @param dstFilePath
     */
    public void encryptFile(EnDeCallBack enDeCallBack, int alg, String passwd, String srcFilePath, String dstFilePath) {
        EncryptFileTask2 encryptFileTask = new EncryptFileTask2(this, passwd, alg, enDeCallBack, srcFilePath, dstFilePath);
        new Thread(encryptFileTask).start();
    }

    /**
     * 数据摘要
     *
     * @param hashCallBack
     * @param alg
     * @param data
     */
    public void hashData(HashCallBack hashCallBack, int alg, String data) {
        HashDataTask2 hashDataTask = new HashDataTask2(this, data, alg, hashCallBack);
        new Thread(hashDataTask).start();
    }

    /**
     * 文件摘要
     *
     * @param hashCallBack
     * @param alg
     * @param filePath
     */
    public void hashFile(HashCallBack hashCallBack, int alg, String filePath) {
        HashFileTask2 hashFileTask = new HashFileTask2(this, alg, filePath, hashCallBack);
        new Thread(hashFileTask).start();
    }
}
