/*
 * Runs on the UI thread as the receiving end of the worker tasks. Each task posts a Message whose
 * what selects the callback method and whose Bundle carries code and info strings. For what 3 to
 * 11 the callback travels in msg.obj and is cast to HashCallBack (3, 4), EnDeCallBack (5 to 8) or
 * PKCS7CallBack (9 to 11). For what 12 the handler instead uses the dataSignCallback held on the
 * shared SignMoreSDKInstance.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

final class CallbackMessageHandler implements UIHandler.IHandler {
    private final SignMoreSDKInstance instance;

    /**
     * The instance is read only in the what 12 case; every other case takes its callback from the
     * message.
     */
    CallbackMessageHandler(SignMoreSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle;
        // Each what code must agree with the obj type its sender attaches: a mismatch throws
        // ClassCastException on the UI thread, and a null obj throws NullPointerException.
        switch (msg.what) {
            case 3:
                // 数据摘要回调
                HashCallBack hashCallBack = (HashCallBack) msg.obj;
                // Each case passes code first and info second without checking them, so a key
                // missing from the Bundle arrives as null.
                bundle = msg.getData();
                hashCallBack.hashDataCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;

            case 4:
                // 文件摘要回调
                HashCallBack hashFileCallBack = (HashCallBack) msg.obj;
                bundle = msg.getData();
                hashFileCallBack.hashFileCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;
            case 5:
                // 数据加密
                EnDeCallBack encryptDataCallBack = (EnDeCallBack) msg.obj;
                bundle = msg.getData();
                encryptDataCallBack.encryptDataCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;

            case 6:
                // 数据解密
                EnDeCallBack decryptDataCallBack = (EnDeCallBack) msg.obj;
                bundle = msg.getData();
                decryptDataCallBack.decryptDataCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;
            case 7:
                // 文件加密
                EnDeCallBack encryptFileCallBack = (EnDeCallBack) msg.obj;
                bundle = msg.getData();
                encryptFileCallBack.encryptFileCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;
            case 8:
                // 文件解密
                EnDeCallBack decryptFileCallBack = (EnDeCallBack) msg.obj;
                bundle = msg.getData();
                decryptFileCallBack.decryptFileCallBack(bundle.getString("code"),
                        bundle.getString("info"));
                break;
            case 9:
                // PKCS7签名回调
                PKCS7CallBack PKCS7SignCallBack = (PKCS7CallBack) msg.obj;
                Bundle pkcs7SginInfo = msg.getData();
                PKCS7SignCallBack.PKCS7SignCallBack(pkcs7SginInfo.getString("code"),
                        pkcs7SginInfo.getString("info"));
                break;
            case 10:
                // 获取P7信息回调
                PKCS7CallBack PKCS7InfoCallBack = (PKCS7CallBack) msg.obj;
                Bundle p7Info = msg.getData();
                PKCS7InfoCallBack.PKCS7InfoCallBack(p7Info.getString("code"),
                        p7Info.getString("info"));
                break;
            case 11:
                // 验证PKCS7
                PKCS7CallBack PKCS7VerifyCallBack = (PKCS7CallBack) msg.obj;
                Bundle p7VerifyInfo = msg.getData();
                PKCS7VerifyCallBack.PKCS7VerifyCallBack(p7VerifyInfo.getString("code"),
                        p7VerifyInfo.getString("info"));
                break;

            // This case reads the callback from instance.dataSignCallback, not msg.obj, because its
            // sender attaches no obj.
            case 12:
                // 签名数据回调
                Bundle signDataInfo = msg.getData();
                // dataSignCallback must be set on the instance before this message is handled, or
                // this call throws NullPointerException.
                instance.dataSignCallback.dataSignCallBack(signDataInfo.getString("code"),
                        signDataInfo.getString("info"));
                break;
            // Any other what value, such as 1 or 2, is ignored by this handler.
            default:
                break;
        }
    }
}
