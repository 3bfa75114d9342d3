/*
 * Checks a Base64 PKCS#7 signature against optional original text on a worker thread, and reports
 * the result to a PKCS7CallBack with what 11. The signature is Base64-decoded, the original text
 * is encoded as GBK, and KTSDK verifies the two together. Code 0000 means the signature was
 * verified; 0001 means verification failed or the encoding step failed.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 * @des 验证PKCS7格式签名数据
 */
final class VerifyPkcs7Task2 implements Runnable {
    final String signature;
    final PKCS7CallBack callback;
    final String originalData;
    final SignSDKInstance owner;

    VerifyPkcs7Task2(SignSDKInstance signSDKInstance, String signature, String originalData, PKCS7CallBack callback) {
        this.owner = signSDKInstance;
        this.signature = signature;
        this.originalData = originalData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        //KTSDK将P7签名数据进行base64解码
        byte[] signatureBytes = KTSDK.KTSDK_Base64Decode(this.signature);
        // Stays null when originalData is null, and null is then passed to the verifier as the
        // original.
        byte[] originalBytes = null;
        String info;
        try {
            if (this.originalData != null)
                //将原文使用GBK编码转换成byte字节数组
                originalBytes = this.originalData.getBytes("GBK");
            //KTSDK用P7签名数据和原文进行验证
            if (KTSDK.KTSDK_VerifySignedDataByP7(signatureBytes, originalBytes) == 0) {
                //返回0，校验通过
                bundle.putString("code", "0000");
                info = "验证PKCS7签名成功";
            } else {
                //否则校验失败
                bundle.putString("code", "0001");
                info = "验证PKCS7签名失败：" + KTSDK.KTSDK_GetErrorString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            info = "转换编码错误";
        }
        // Every branch, including the catch, assigns info, so this single put covers all outcomes.
        bundle.putString("info", info);
        Message message = this.owner.uiHandler.obtainMessage();
        message.what = 11;
        message.obj = this.callback;
        message.setData(bundle);
        this.owner.uiHandler.sendMessage(message);
    }
}
