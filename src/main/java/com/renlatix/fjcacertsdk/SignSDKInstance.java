/*
 * Single-certificate counterpart of SignMoreSDKInstance, with the same singleton, the same
 * two-step signing and the same per-call worker threads. Here the key comes from
 * BjcyUtils.init(context) with no idCard. Results return through uiHandler, handled by
 * CallbackMessageHandler2; SignDataTask, for example, posts its result there as message 12. When
 * device initialization fails, BjcyUtils.deleteCyData decides between asking the caller to reapply
 * (code 0009) and reporting the failure (code 0001).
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

public class SignSDKInstance {
    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance safely across threads.
     */
    private static volatile SignSDKInstance instance;
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    //异步
    PKCS7CallBack pkcs7Callback;
    DataSignCallBack dataSignCallback;

    Context context;
    String signData;
    String extraInfo;
    boolean includeCert;

    private MKeyWithPin mKey;

    /**
     * Private and set only by PKCS7Sign (1) and dataSign (2); InitializeCallBack reads it to pick
     * which task to start.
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

    public static SignSDKInstance getInstance(Context context, String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
        if (instance == null) {
            // The interned literal "sync" is the same lock object that
            // SignMoreSDKInstance.getInstance uses.
            synchronized ("sync") {
                if (instance == null) {
                    // Set only on first creation; these static BjcyUtils fields are shared with
                    // SignMoreSDKInstance, so whichever singleton is created supplies the values
                    // both use.
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    SignSDKInstance created = new SignSDKInstance();
                    CallbackMessageHandler2 handler = new CallbackMessageHandler2(created);
                    created.uiHandler.setHandler(handler);
                    instance = created;
                }
            }
        }

        // Called on every getInstance, with that call's context.
        BjcyUtils.initKTSDK(context);
        return instance;
    }

    public void InitializeCallBack(ResultVo resultVo) {
        // Example: with signStage 1 and a result other than SAR_OK, deleteCyData gets the result
        // description. If it returns true the caller receives 0009; if false, 0001 followed by the
        // description.
        if (signStage == 1) {
            //初始化PKCS7签名信息
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new Pkcs7SignTask2(this)).start();
            } else {
                // deleteCyData runs for every failed initialization before the caller is told, and
                // its return value alone picks the reported code.
                if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
                    pkcs7Callback.PKCS7SignCallBack("0009", "请重新申请证书");
                } else {
                    pkcs7Callback.PKCS7SignCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
                }
            }
        } else if (signStage == 2) {
            //初始化普通签名信息
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new SignDataTask(this)).start();
            } else {
                if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
                    dataSignCallback.dataSignCallBack("0009", "请重新申请证书");
                } else {
                    dataSignCallback.dataSignCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
                }
            }
        } else {
            LogUtils.d("InitializeCallBack", "初始化找不到类型:" + signStage);
        }
    }

    /**
     * PKCS7签名信息
     *
     * @param pkcs7CallBack
     * @param p7Base64
     * @param info
     */
    public void PKCS7Info(PKCS7CallBack pkcs7CallBack, String p7Base64, int info) {
        Pkcs7InfoTask2 pkcs7InfoTask = new Pkcs7InfoTask2(this, p7Base64, info, pkcs7CallBack);
        new Thread(pkcs7InfoTask).start();
    }

    /**
     * PKCS7签名
     *
     * @param object
     * @param includeCert
     * @param signData
     * @param extraInfo
     */
    public void PKCS7Sign(Object object, boolean includeCert, String signData, String extraInfo) {
        // object must be both a Context and a PKCS7CallBack, or a cast throws ClassCastException.
        context = (Context) object;
        pkcs7Callback = (PKCS7CallBack) object;
        this.extraInfo = extraInfo;
        this.signData = signData;
        this.includeCert = includeCert;
        signStage = 1;
        // No idCard is passed, unlike the multi-certificate class. Signing starts only when
        // InitializeCallBack later receives the result.
        mKey = BjcyUtils.init(context);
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
        VerifyPkcs7Task2 verifyPkcs7Task = new VerifyPkcs7Task2(this, p7Base64, origText, pkcs7CallBack);
        new Thread(verifyPkcs7Task).start();
    }

    /**
     * 普通签名
     *
     * @param object
     * @param signData
     * @param extraInfo
     */
    public void dataSign(Object object, String signData, String extraInfo) {
        // The same object serves as the Context and the DataSignCallBack; includeCert keeps
        // whatever an earlier PKCS7Sign set.
        context = (Context) object;
        dataSignCallback = (DataSignCallBack) object;
        this.extraInfo = extraInfo;
        this.signData = signData;
        signStage = 2;
        mKey = BjcyUtils.init(context);
        if (mKey == null) {
            dataSignCallback.dataSignCallBack("0001", "初始化失败");
        }
    }

    /**
     * 解密数据
     *
     * @param enDeCallBack
     * @param padding
     * @param passwd
     * @param encDataB64
     */
    public void decryptData(EnDeCallBack enDeCallBack, int padding, String passwd, String encDataB64) {
        // This class passes a padding value, not an algorithm id, to its tasks. The call returns
        // at once while the task runs on a new thread.
        DecryptDataTask decryptDataTask = new DecryptDataTask(this, passwd, padding, enDeCallBack, encDataB64);
        new Thread(decryptDataTask).start();
    }

    /**
     * 解密文件
     *
     * @param enDeCallBack
     * @param padding
     * @param passwd
     * @param srcFilePath
     * @param dstFilePath
     */
    public void decryptFile(EnDeCallBack enDeCallBack, int padding, String passwd, String srcFilePath, String dstFilePath) {
        DecryptFileTask decryptFileTask = new DecryptFileTask(this,passwd,padding,enDeCallBack,srcFilePath,dstFilePath);
        new Thread(decryptFileTask).start();
    }

    /**
     * 加密数据
     *
     * @param enDeCallBack
     * @param padding
     * @param passwd
     * @param origData
     */
    public void encryptData(EnDeCallBack enDeCallBack, int padding, String passwd, String origData) {
        EncryptDataTask encryptDataTask = new EncryptDataTask(this, passwd, padding, enDeCallBack, origData);
        new Thread(encryptDataTask).start();
    }

    /**
     * 加密文件
     * @param enDeCallBack
     * @param padding
     * @param passwd
     * @param srcFilePath
     * @param dstFilePath
     */
    public void encryptFile(EnDeCallBack enDeCallBack, int padding, String passwd, String srcFilePath, String dstFilePath) {
        EncryptFileTask encryptFileTask = new EncryptFileTask(this,passwd,padding,enDeCallBack,srcFilePath,dstFilePath);
        new Thread(encryptFileTask).start();
    }

    /**
     * HASH数据
     *
     * @param hashCallBack
     * @param hashAlgId
     * @param data
     */
    public void hashData(HashCallBack hashCallBack, int hashAlgId, String data) {
        HashDataTask hashDataTask = new HashDataTask(this, data, hashAlgId, hashCallBack);
        new Thread(hashDataTask).start();
    }

    /**
     * HASH文件
     *
     * @param hashCallBack
     * @param hashAlgId
     * @param filePath
     */
    public void hashFile(HashCallBack hashCallBack, int hashAlgId, String filePath) {
        HashFileTask hashFileTask = new HashFileTask(this, hashAlgId, filePath, hashCallBack);
        new Thread(hashFileTask).start();
    }
}
