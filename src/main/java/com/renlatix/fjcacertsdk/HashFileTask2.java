/*
 * Hashes a file by path through KTSDK_HashFileEx, which reads the file itself. It reports the
 * Base64 digest, or KTSDK's error text, to instance.uiHandler as what 4 with the HashCallBack in
 * obj.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

final class HashFileTask2 implements Runnable{
    private final SignMoreSDKInstance instance;
    private final int algorithm;
    private final String filePath;
    private final HashCallBack callback;

    HashFileTask2(SignMoreSDKInstance instance, int algorithm, String filePath, HashCallBack callback) {
        this.instance = instance;
        this.algorithm = algorithm;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();

        // There is no try block here: every failure that KTSDK reports as a null or empty result
        // becomes code 0001.
        byte[] result= KTSDK.KTSDK_HashFileEx(algorithm, filePath);
        if(result==null || result.length == 0){
            data.putString("code", "0001");
            data.putString("info", "文件摘要失败："+KTSDK.KTSDK_GetErrorString());
        }else{
            data.putString("code", "0000");
            data.putString("info", KTSDK.KTSDK_Base64Encode(result));
        }
        Message message = instance.uiHandler.obtainMessage();
        message.what = 4;
        message.obj = callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
