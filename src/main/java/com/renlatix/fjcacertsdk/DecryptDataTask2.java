/*
 * Decrypts a Base64 string on a worker thread and reports the outcome to an EnDeCallBack. run
 * encodes the key as GBK and, for mode 1025, rejects it unless it is 16 bytes. It then
 * Base64-decodes the data, decrypts it with KTSDK and decodes the plaintext as GBK. Every path
 * posts exactly one message through the owner's uiHandler, with what 6, the callback as obj, and a
 * bundle where code is 0000 on success or 0001 on failure.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 * @des 解密数据任务
 */
final class DecryptDataTask2 implements Runnable {
    final EnDeCallBack callback;//回调接口
    final String key;//设置的密钥字符串
    final String data;//要解密的数据
    final int mode;//加密模式
    final SignMoreSDKInstance owner;

    DecryptDataTask2(SignMoreSDKInstance instance, String key,
                     int mode, EnDeCallBack callback, String data) {
        this.owner = instance;
        this.key = key;
        this.mode = mode;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();//新建一个包存储
        String info;
        try {
            // The length is counted in GBK bytes, not characters: for mode 1025 a key of 16 ASCII
            // letters passes, 8 Chinese characters give 16 bytes and also pass, and 8 ASCII
            // letters give 8 bytes and fail.
            byte[] keyBytes = this.key.getBytes("GBK");//将字符串转换为字节数组，并设置编码为GBK
            LogUtils.d("decryptData", "密钥长度" + keyBytes.length);
            if ((mode == 1025) && (keyBytes.length != 16)) {
                //如果加密模式为1025，那么密钥长度不为16字节，则报错
                bundle.putString("code", "0001");
                bundle.putString("info", "密钥必须为16字节");
                Message message = this.owner.uiHandler.obtainMessage();
                message.what = 6;
                message.obj = this.callback;
                message.setData(bundle);
                this.owner.uiHandler.sendMessage(message);
                // The return keeps the rejection to a single message, since the send at the end
                // would otherwise post a second one.
                return;
            }
            //将data进行base64解码
            byte[] dataBytes = KTSDK.KTSDK_Base64Decode(this.data);
            //然后使用KTSDK调用解密方法解密
            byte[] plainBytes = KTSDK.KTSDK_DecryptData(this.mode, keyBytes, dataBytes);
            // An empty result also counts as failure, so plaintext that decrypts to nothing is
            // reported with code 0001 and KTSDK's error text.
            if ((plainBytes == null) || (plainBytes.length == 0)) {
                //如果解密方法返回的字节数组为null，或者长度为0，就提示失败
                bundle.putString("code", "0001");
                info = "解密数据失败：" + KTSDK.KTSDK_GetErrorString();
            } else {
                //如果解密成功，就将返回的字节数组转换为字符串
                bundle.putString("code", "0000");
                info = new String(plainBytes, "GBK");
            }
            bundle.putString("info", info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "转换编码错误");
        }
        Message message = this.owner.uiHandler.obtainMessage();
        message.what = 6;
        message.obj = this.callback;
        message.setData(bundle);
        this.owner.uiHandler.sendMessage(message);
    }
}
