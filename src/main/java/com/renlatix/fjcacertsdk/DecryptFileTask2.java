/*
 * Decrypts a file on a worker thread and reports the outcome to an EnDeCallBack. run turns the key
 * into GBK bytes and requires 16 of them for mode 1025, then has KTSDK read inputPath and write
 * the plaintext to outputPath. Every path ends in one message posted through the owner's
 * uiHandler, with what 8, the callback as obj, and a bundle holding code 0000 or 0001 and an info
 * string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 * @des 解密文件任务
 */
final class DecryptFileTask2 implements Runnable {
    final String key;
    final int mode;
    final EnDeCallBack callback;
    final String inputPath;
    final String outputPath;
    final SignMoreSDKInstance owner;

    DecryptFileTask2(SignMoreSDKInstance instance, String key,
                     int mode, EnDeCallBack callback,
                     String inputPath, String outputPath) {
        this.owner = instance;
        this.key = key;
        this.mode = mode;
        this.callback = callback;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();//新建一个包存储
        try {
            byte[] keyBytes = this.key.getBytes("GBK");//将字符串转换为字节数组，并设置编码为GBK
            LogUtils.d("decryptFile", "密钥长度" + keyBytes.length);
            // The length is measured after GBK encoding, so a 16-character ASCII key is accepted
            // but a 16-character Chinese key, which gives 32 bytes, is rejected.
            if ((mode == 1025) && (keyBytes.length != 16)) {
                //如果加密模式为1025，那么密钥长度不为16字节，则报错
                bundle.putString("code", "0001");
                bundle.putString("info", "密钥必须为16字节");
                Message message = this.owner.uiHandler.obtainMessage();
                message.what = 8;
                message.obj = this.callback;
                message.setData(bundle);
                this.owner.uiHandler.sendMessage(message);
                // The return makes sure only this rejection message is sent, not the one at the
                // end as well.
                return;
            }
            String info;
            //KTSDK解密inputPath对应的文件，将解密后的文件输出到outputPath中
            if (KTSDK.KTSDK_DecryptFile(this.mode, keyBytes, this.inputPath, this.outputPath) == 0) {
                bundle.putString("code", "0000");
                info = this.outputPath;
            } else {
                bundle.putString("code", "0001");
                info = KTSDK.KTSDK_GetErrorString();
            }
            bundle.putString("info", info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "转换编码错误");
        }
        Message message = this.owner.uiHandler.obtainMessage();
        message.what = 8;
        message.obj = this.callback;
        message.setData(bundle);
        this.owner.uiHandler.sendMessage(message);
    }
}
