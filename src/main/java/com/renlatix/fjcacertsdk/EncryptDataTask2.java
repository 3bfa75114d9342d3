/*
 * Encrypts a string with the native KTSDK library on a worker thread. Key and data are encoded as
 * GBK bytes and passed with the algorithm id to KTSDK_EncryptData; the ciphertext comes back as
 * Base64 in info with code 0000. Every result, including key-length rejection, KTSDK failure and
 * encoding errors, is sent to instance.uiHandler as what 5 with the caller's EnDeCallBack in obj,
 * which routes it to encryptDataCallBack.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class EncryptDataTask2 implements Runnable{
    private final SignMoreSDKInstance instance;
    private final String key;
    private final String data;
    private final EnDeCallBack callback;
    private final int algorithm;

    EncryptDataTask2(SignMoreSDKInstance instance, String key, int algorithm, EnDeCallBack callback, String data) {
        this.instance = instance;
        this.key = key;
        this.data = data;
        this.callback = callback;
        this.algorithm = algorithm;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        try {
            // Key length is measured in GBK bytes, not characters: a 16-character ASCII key is 16
            // bytes, and so are 8 Chinese characters at 2 bytes each.
            byte[] keyByte=this.key.getBytes("GBK");
            LogUtils.d("encryptData", "密钥长度"+keyByte.length);
            // 算法1025要求16字节密钥
            if((algorithm == 1025)&&(keyByte.length!=16)){
                data.putString("code", "0001");
                data.putString("info", "密钥必须为16字节");
                Message message = instance.uiHandler.obtainMessage();
                message.what = 5;
                message.obj = callback;
                message.setData(data);
                instance.uiHandler.sendMessage(message);
                return;
            }
            byte[] dataByte= this.data.getBytes("GBK");
            byte[] result=KTSDK.KTSDK_EncryptData(algorithm, keyByte, dataByte);
            // A null or empty result counts as failure, and KTSDK_GetErrorString supplies the
            // reason appended to the message.
            if(result==null || result.length == 0){
                data.putString("code", "0001");
                data.putString("info", "加密数据失败："+KTSDK.KTSDK_GetErrorString());
            }else{
                data.putString("code", "0000");
                data.putString("info", KTSDK.KTSDK_Base64Encode(result));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data.putString("code", "0001");
            data.putString("info", "转换编码错误");
        }
        Message message = instance.uiHandler.obtainMessage();
        message.what = 5;
        message.obj = callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
