/*
 * Encrypts a file on a worker thread in the same way as the decrypt-file task, but reports with
 * what 7. The key becomes GBK bytes, mode 1025 requires exactly 16 of them, and KTSDK writes the
 * encrypted form of inputPath to outputPath. On each path one message is posted through the
 * owner's uiHandler, with the callback as obj and a bundle of code and info.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 * @des 加密文件任务
 */
final class EncryptFileTask2 implements Runnable {
    final int mode;
    final EnDeCallBack callback;
    final String key;
    final String inputPath;
    final String outputPath;
    final SignMoreSDKInstance owner;

    EncryptFileTask2(SignMoreSDKInstance instance, String key,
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
        Bundle bundle = new Bundle();
        try {
            byte[] keyBytes = this.key.getBytes("GBK");
            LogUtils.d("encryptFile", "密钥长度" + keyBytes.length);
            // For mode 1025 the key must encode to 16 GBK bytes; a 10-letter ASCII key gives 10
            // bytes and is rejected with code 0001 before any file is touched.
            if ((mode == 1025) && (keyBytes.length != 16)) {
                bundle.putString("code", "0001");
                bundle.putString("info", "密钥必须为16字节");
                Message message = this.owner.uiHandler.obtainMessage();
                message.what = 7;
                message.obj = this.callback;
                message.setData(bundle);
                this.owner.uiHandler.sendMessage(message);
                // The return reports the failure once, instead of falling through to the final
                // send.
                return;
            }
            String info;
            //KTSDK将文件根据指定的加密算法加密，将加密后的文件输出到指定路径中
            if (KTSDK.KTSDK_EncryptFile(this.mode, keyBytes, this.inputPath, this.outputPath) == 0) {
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
        message.what = 7;
        message.obj = this.callback;
        message.setData(bundle);
        this.owner.uiHandler.sendMessage(message);
    }
}
