/*
 * Passes the GBK bytes of key and iv to KTSDK_EncryptData and posts the Base64-encoded output to
 * sdk.uiHandler as a message with what 5 whose obj is the EnDeCallBack. Before that call,
 * algorithm 1025 is rejected unless the key is exactly 16 bytes. Failures report 0001 with KTSDK's
 * last error or an encoding message.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class EncryptDataTask implements Runnable {

  private final SignSDKInstance sdk;
  private final String key;
  private final int algorithm;
  private final EnDeCallBack callback;
  private final String iv;

  EncryptDataTask(SignSDKInstance sdk,String key,int algorithm,EnDeCallBack callback,String iv) {
    this.sdk=sdk;
    this.key=key;
    this.algorithm=algorithm;
    this.callback=callback;
    this.iv=iv;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      byte[] key = this.key.getBytes("GBK");
      LogUtils.d("encryptData","密钥长度"+key.length);
      // algorithm 1025 requires a 16-byte key
      if(algorithm == 1025&&key.length!=16) {
        bundle.putString("code", "0001");
        bundle.putString("info", "密钥必须为16字节");
        Message msg = sdk.uiHandler.obtainMessage();
        msg.what = 5;
        msg.obj = callback;
        msg.setData(bundle);
        sdk.uiHandler.sendMessage(msg);
        return;
      }
      // iv is converted only after the key check passes, so a bad key length is reported even when
      // iv is null.
      byte[] iv = this.iv.getBytes("GBK");
      byte[] enc_data = KTSDK.KTSDK_EncryptData(algorithm, key, iv);
      // Null or empty output means failure; the text is a fixed prefix followed by KTSDK's last
      // error.
      if (enc_data == null || enc_data.length == 0) {
        bundle.putString("code", "0001");
        bundle.putString("info", "加密数据失败：" + KTSDK.KTSDK_GetErrorString());
      } else {
        bundle.putString("code", "0000");
        bundle.putString("info", KTSDK.KTSDK_Base64Encode(enc_data));
      }
    } catch (UnsupportedEncodingException e) {
      // This is reached only if the GBK charset is unavailable, and it still ends in the common
      // what 5 message.
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "转换编码错误");
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 5;
    msg.obj = callback;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
