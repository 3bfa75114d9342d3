/*
 * Decrypts Base64 ciphertext with the caller's key through KTSDK and posts the result to
 * sdk.uiHandler as a message with what 6 whose obj is the EnDeCallBack. The key and the plaintext
 * are handled as GBK bytes. On success info holds the decoded plaintext; on failure it holds a
 * fixed prefix followed by KTSDK's last error string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class DecryptDataTask implements Runnable {

  private final SignSDKInstance sdk;
  private final String key;
  private final int algorithm;
  private final EnDeCallBack callback;
  private final String cryptData;

  DecryptDataTask(SignSDKInstance sdk,String key,int algorithm,EnDeCallBack callback,String cryptData) {
    this.sdk=sdk;
    this.key=key;
    this.algorithm=algorithm;
    this.callback=callback;
    this.cryptData=cryptData;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      // Length is counted in GBK bytes, not characters: a 16-character ASCII key passes, and so do
      // 8 Chinese characters at 2 bytes each.
      byte[] key = this.key.getBytes("GBK");
      LogUtils.d("decryptData","密钥长度"+key.length);
      // algorithm 1025 requires a 16-byte key
      if(algorithm == 1025&&key.length!=16) {
        bundle.putString("code", "0001");
        bundle.putString("info", "密钥必须为16字节");
        Message msg = sdk.uiHandler.obtainMessage();
        msg.what = 6;
        msg.obj = callback;
        msg.setData(bundle);
        sdk.uiHandler.sendMessage(msg);
        return;
      }
      byte[] crypt_data = KTSDK.KTSDK_Base64Decode(cryptData);
      byte[] dec_data = KTSDK.KTSDK_DecryptData(algorithm, key, crypt_data);
      String info;
      // A null or empty result is treated as failure, so an empty plaintext can never be reported
      // as success.
      if (dec_data == null || dec_data.length == 0) {
        bundle.putString("code", "0001");
        info = "解密数据失败：" + KTSDK.KTSDK_GetErrorString();
      } else {
        bundle.putString("code", "0000");
        info = new String(dec_data, "GBK");
      }
      bundle.putString("info", info);
    } catch (UnsupportedEncodingException e) {
      // This exception arises only if the platform lacks the GBK charset, and it is still reported
      // through the same what 6 message.
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "转换编码错误");
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 6;
    msg.obj = callback;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
