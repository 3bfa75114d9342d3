/*
 * Hashes the GBK bytes of data with KTSDK_HashDataEx using hashAlgorithm. The Base64 digest, or a
 * failure message built from KTSDK's error string, is posted to sdk.uiHandler as a message with
 * what 3 whose obj is the HashCallBack. A failed GBK conversion is also reported through that same
 * message.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class HashDataTask implements Runnable {

  private final SignSDKInstance sdk;
  private final String data;
  private final int hashAlgorithm;
  private final HashCallBack callback;

  HashDataTask(SignSDKInstance sdk, String data, int hashAlgorithm, HashCallBack callback) {
    this.sdk = sdk;
    this.data = data;
    this.hashAlgorithm = hashAlgorithm;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      // The digest depends on the encoding: the same text hashed as GBK bytes differs from its
      // UTF-8 hash when it has non-ASCII characters.
      byte[] srcData = data.getBytes("GBK");
      byte[] hash = KTSDK.KTSDK_HashDataEx(hashAlgorithm, srcData);
      // A null or empty digest counts as failure.
      if (hash == null || hash.length == 0) {
        bundle.putString("code", "0001");
        bundle.putString("info", "数据摘要失败：" + KTSDK.KTSDK_GetErrorString());
      } else {
        bundle.putString("code", "0000");
        bundle.putString("info", KTSDK.KTSDK_Base64Encode(hash));
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "转换编码错误");
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 3;
    msg.obj = callback;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
