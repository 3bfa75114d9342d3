/*
 * Computes a digest of a string with KTSDK_HashDataEx on a worker thread. It hashes the string's
 * GBK bytes with the given algorithm id and returns the digest as Base64 with code 0000. Failures
 * give code 0001 with KTSDK's error text. The result always goes to instance.uiHandler as what 3
 * with the HashCallBack in obj, reaching hashDataCallBack.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class HashDataTask2 implements Runnable{
    private final SignMoreSDKInstance instance;
    private final String data;
    private final HashCallBack callback;
    private final int algorithm;

    HashDataTask2(SignMoreSDKInstance instance, String data, int algorithm, HashCallBack callback) {
        this.instance = instance;
        this.data = data;
        this.algorithm = algorithm;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        try {
            // The digest depends on the GBK encoding: text with non-ASCII characters hashed as
            // UTF-8 elsewhere yields different bytes and so a different digest.
            byte[] dataByte= this.data.getBytes("GBK");
            byte[] result=KTSDK.KTSDK_HashDataEx(algorithm, dataByte);
            if(result==null || result.length == 0){
                data.putString("code", "0001");
                data.putString("info", "数据摘要失败："+KTSDK.KTSDK_GetErrorString());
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
        message.what = 3;
        message.obj = callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
