/*
 * Checks a Base64 PKCS#7 signature with KTSDK_VerifySignedDataByP7 on a worker thread. It reports
 * the result to instance.uiHandler as what 11 with the PKCS7CallBack in obj.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 *  验证PKCS7签名
 */
final class VerifyPkcs7Task implements Runnable{
    private final SignMoreSDKInstance instance;
    private final String signatureBase64;
    private final String originalData;
    private final PKCS7CallBack callback;

    VerifyPkcs7Task(SignMoreSDKInstance instance, String signatureBase64, String originalData, PKCS7CallBack callback) {
        this.instance = instance;
        this.signatureBase64 = signatureBase64;
        this.originalData = originalData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        byte[] p7Data=KTSDK.KTSDK_Base64Decode(signatureBase64);
        byte[] data1=null;
        // A null originalData leaves data1 null, and null content is passed to KTSDK. Otherwise
        // the data is checked as GBK bytes, so it must match the encoding used when it was signed.
        if (originalData!=null) {
            try {
                // 转换编码格式
                data1 = originalData.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                data.putString("code", "0001");
                data.putString("info", "转换编码错误");
                Message message = instance.uiHandler.obtainMessage();
                message.what = 11;
                message.obj=callback;
                message.setData(data);
                instance.uiHandler.sendMessage(message);
                return;
            }
        }
        // KTSDK returns 0 for a valid signature; any other value reports failure with KTSDK's
        // error string appended.
        if(KTSDK.KTSDK_VerifySignedDataByP7(p7Data, data1)==0){
            data.putString("code", "0000");
            data.putString("info", "验证PKCS7签名成功");
        }else{
            data.putString("code", "0001");
            data.putString("info", "验证PKCS7签名失败："+KTSDK.KTSDK_GetErrorString());
        }
        Message message = instance.uiHandler.obtainMessage();
        message.what = 11;
        message.obj=callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
