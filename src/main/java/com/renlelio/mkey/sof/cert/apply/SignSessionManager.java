/*
 * Extends SignatureProcessor so that each successful signature is completed online. After the
 * parent produces a local signature, the synchronous methods and the wrapper callbacks check
 * network availability. When connected, they hand the signature and certificate to
 * signInBackground, whose result replaces the local one; offline, the success is only written to
 * the operation log with the result code in hex. signInBackground looks up the container's
 * business and application numbers, runs SignInBackgroundTask on its own thread and joins it, so
 * every online path blocks until the server replies. Verification methods pass straight through to
 * the parent.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 数字签名业务类
 * <p>
 * 实现各类签名
 */
public class SignSessionManager extends SignatureProcessor
{
    private int signStatus;
    private int signMode;
    private String cachedCert;
    /**
     * 业务操作
     */
    CertApi netService;
    /**
     * 应用信息
     */
    private AppInfoStore appInfoStore;

    /**
     * 构造函数
     *
     * @param context 上下文信息
     */
    public SignSessionManager(Context context)
    {
        super(context);
        // Both services come from the shared ServiceLocator instance at construction. netService
        // is also read directly by SignInBackgroundTask through package access.
        ServiceProvider serviceProvider = ServiceLocator.getInstance();
        this.netService = serviceProvider.getCertApi();
        this.appInfoStore = serviceProvider.getAppInfoStore();
    }

    /**
     * 重写：实现P1类型 sign
     *
     * @return 返回结果对象
     */
    @Override
    public SignResultVo signP1(String oldPin, String data)
    {
        SignResultVo result = super.signP1(oldPin, data);
        // Only a locally successful signature goes further; any error code from the parent is
        // returned unchanged, without logging or network traffic.
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            // Availability is checked after signing, and an offline signature is not queued for
            // later upload by this method.
            boolean isSuccess = NetworkUtils.isNetworkAvailable(this.context);
            if (!isSuccess)
            {
                /*
                 * 记录本地日志
                 */
                int code = result.getResultCode();
                String errDesc = result.getResultDesc();

                // The code is written in base 16, so a result code of 16 would be logged as "10".
                String errMsg = Integer.toString(code, 16);
                OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, errMsg, errDesc);
                return result;
            }
            else
            {
                /*
                 * 在线模式
                 */
                String signData = result.getSignData();
                String cert = result.getCert();
                // The returned object is a new SignResultVo, not the local one. If the server
                // rejects the signature, the caller gets SAR_SIGNATURE_FAILED even though local
                // signing worked.
                result = signInBackground(cert, signData);
                return result;
            }
        }
        return result;
    }

    /**
     * 重写：实现P1类型 异步 sign
     *
     * @param dataCallBack 签名结果回调
     */
    @Override
    public void signP1Async(String oldPin, final SignDataCallBack dataCallBack)
    {
        // The caller's callback sees only the post-processed result. For P1 async, the wrapper
        // logs offline successes and confirms online ones, but never clears the container.
        super.signP1Async(oldPin, new SignDataLoggingCallback(this, dataCallBack));
    }

    /**
     * 重写：实现P7类型 验签
     *
     * @param signData 签名
     * @return 是否验签成功
     */
    @Override
    public boolean verifyP7Attached(String signData)
    {
        // Verification needs no server step, so it delegates unchanged.
        return super.verifyP7Attached(signData);
    }

    /**
     * 重写：实现P1类型 验签
     *
     * @return true: 验签成功 / false: 验签失败
     */
    @Override
    public boolean verifyP1(String oldPin, String plainData, String signedValue)
    {
        return super.verifyP1(oldPin, plainData, signedValue);
    }

    /**
     * 重写：实现P7类型 sign
     *
     * @return 返回结果对象
     */
    @Override
    public SignResultVo signP7Attached(String oldPin, String data)
    {
        // Same flow as signP1: an offline success is logged and returned, and an online success is
        // replaced by the server-confirmed result.
        SignResultVo result = super.signP7Attached(oldPin, data);
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            boolean isSuccess = NetworkUtils.isNetworkAvailable(this.context);
            if (!isSuccess)
            {
                /*
                 * 记录本地日志
                 */
                int code = result.getResultCode();
                String errDesc = result.getResultDesc();

                String errMsg = Integer.toString(code, 16);
                OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, errMsg, errDesc);
                return result;
            }
            else
            {
                /*
                 * 在线模式
                 */
                String signData = result.getSignData();
                String cert = result.getCert();
                result = signInBackground(cert, signData);
                return result;
            }
        }
        return result;
    }

    /**
     * 重写：实现P7类型 异步 Attached sign
     *
     * @param dataCallBack 签名结果回调
     */
    @Override
    public void signP7AttachedAsync(String oldPin, final SignDataCallBack dataCallBack)
    {
        super.signP7AttachedAsync(oldPin, new SignDataPlainCallback(this, dataCallBack));
    }

    /**
     * 重写：实现P7类型 Detached类型 sign
     *
     * @return 返回结果对象
     */
    @Override
    public SignResultVo signP7Detached(String oldPin, String data)
    {
        // Same online and offline split as signP1 and signP7Attached; the three methods repeat the
        // same steps and must be changed together.
        SignResultVo result = super.signP7Detached(oldPin, data);
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            boolean isSuccess = NetworkUtils.isNetworkAvailable(this.context);
            if (!isSuccess)
            {
                /*
                 * 记录本地日志
                 */
                int code = result.getResultCode();
                String errDesc = result.getResultDesc();

                String errMsg = Integer.toString(code, 16);
                OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 1, errMsg, errDesc);
                return result;
            }
            else
            {
                /*
                 * 在线模式
                 */
                String signData = result.getSignData();
                String cert = result.getCert();
                result = signInBackground(cert, signData);
                return result;
            }
        }
        return result;
    }

    /**
     * 重写：实现P7类型 异步 Detached类型 sign
     *
     * @param dataCallBack 签名结果回调
     */
    @Override
    public void signP7DetachedAsync(String oldPin, final SignDataCallBack dataCallBack)
    {
        // The Async variants only log or confirm. The *Callback variants below additionally clear
        // the container offline when the pending signature uses the without-cache PIN type.
        super.signP7DetachedAsync(oldPin, new SignDataOfflineCallback(this, dataCallBack));
    }

    /**
     * 重写：异步签名，离线且不缓存PIN时清除当前导入的容器
     *
     * @param signDataCallBack 签名结果回调
     */
    @Override
    public void signP7DetachedCallback(String message, SignDataCallBack signDataCallBack)
    {
        // This wrapper also clears the container on the offline path when the pending type is the
        // without-cache PIN type, before logging.
        super.signP7DetachedCallback(message, new SignDataPinCleanupOfflineCallback(this, signDataCallBack));
    }

    /**
     * 重写：实现P7类型 Detached类型 验签
     *
     * @return true: 验签成功 / false: 验签失败
     */
    @Override
    public boolean verifyP7Detached(String signedData, String originData)
    {
        // Passes both values to the parent in the same order, signed data first and original data
        // second.
        return super.verifyP7Detached(signedData, originData);
    }

    /**
     * 重写：异步签名，离线且不缓存PIN时清除当前导入的容器
     *
     * @param signDataCallBack 签名结果回调
     */
    @Override
    public void signP7AttachedCallback(String message, SignDataCallBack signDataCallBack)
    {
        // Same offline clearing behaviour as signP7DetachedCallback, applied to the attached P7
        // message flow.
        super.signP7AttachedCallback(message, new SignDataPinCleanupCallback(this, signDataCallBack));
    }

    /**
     * 重写：异步签名，离线且不缓存PIN时清除当前导入的容器
     *
     * @param signDataCallBack 签名结果回调
     */
    @Override
    public void signP1Callback(String message, SignDataCallBack signDataCallBack)
    {
        // The P1 message flow gets the same offline container clearing as the P7 callback
        // variants.
        super.signP1Callback(message, new SignDataClearingPinCallback(this, signDataCallBack));
    }

    /**
     * 在后台线程中进行网络请求并上传签名数据，等待其结束后返回结果对象
     *
     * @param cert     证书信息
     * @param signData 签名数据
     * @return 签名结果对象
     */
    SignResultVo signInBackground(final String cert, final String signData)
    {
        // Filled by SignInBackgroundTask on the worker thread and read here after join; the join
        // guarantees this thread sees those writes.
        final SignResultVo signResultVo = new SignResultVo();
        /*
         * 获取业务编号
         */
        AppInfo appInfo = this.appInfoStore.getAppInfo(this.containerId);
        final String busiNo = appInfo.getBusinessNo();
        AppLog.error("--------busiNo--------->>", "结果" + busiNo);
        /*
         * 获取申请单编号
         */
        final String applicationNo = appInfo.getApplicationNo();
        AppLog.error("--------applicationNo--------->>", "结果" + applicationNo);

        AppLog.error("---appInfo---->>", appInfo + "....");
        Runnable task = new SignInBackgroundTask(this, busiNo, applicationNo, signData, signResultVo, cert);
        // The new thread is started and joined at once, so the calling thread still waits for the
        // full network round trip.
        Thread signInBackground = new Thread(task);
        signInBackground.start();
        try
        {
            AppLog.error("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
            signInBackground.join();// 等待生成部分签名值线程执行完毕
        }
        catch (Exception e)
        {
            // Thread.join throws only InterruptedException, so this branch runs when the waiting
            // thread is interrupted. The result is then marked SAR_SIGNATURE_FAILED and logged
            // with status 2.
            e.printStackTrace();
            signResultVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResultVo.setResultDesc((ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc()));
            OperationLog.record(this.containerId, this.keyType, this.appId, this.operationCode, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
        }
        return signResultVo;
    }

    /**
     * 成员变量销毁
     */
    @Override
    public void finalize()
    {
        // Adds nothing beyond the parent's finalize.
        super.finalize();
    }
}
