/*
 * Takes the verification code the user entered in the phone-verify prompt and submits it with the
 * service's appId and the white-listed phone to certRequester.verifyWhiteListCode. The reply goes
 * to CheckWhiteListVerifyCallback, which carries the caller's callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;

class PhoneVerifyCodeCallback
  implements VertificationCodeBack
{
  final CheckWhiteListNetCallback parent;
  private final CheckWhiteListCallBack callback;
  private final String phone;
  
  PhoneVerifyCodeCallback(CheckWhiteListNetCallback parent, String phone, CheckWhiteListCallBack callback)
  {
    this.parent = parent;
    this.phone = phone;
    this.callback = callback;
  }
  
  @Override
  public void vertificationCodeBack(Context context, WhiteListInfo whiteListInfo)
  {
    String authCode = whiteListInfo.getAuth();
    // The service is reached via CheckWhiteListNetCallback and its WhiteListPhoneCallback parent,
    // and the Context argument is unused.
    this.parent.parent.service.certRequester.verifyWhiteListCode(this.parent.parent.service.appId, this.phone, authCode, new CheckWhiteListVerifyCallback(this, this.callback));
  }
}
