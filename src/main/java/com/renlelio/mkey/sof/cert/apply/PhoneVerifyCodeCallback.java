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
  
  PhoneVerifyCodeCallback(CheckWhiteListNetCallback paramCheckWhiteListNetCallback, String paramString, CheckWhiteListCallBack paramCheckWhiteListCallBack)
  {
    this.parent = paramCheckWhiteListNetCallback;
    this.phone = paramString;
    this.callback = paramCheckWhiteListCallBack;
  }
  
  @Override
  public void vertificationCodeBack(Context paramContext, WhiteListInfo paramWhiteListInfo)
  {
    String str = paramWhiteListInfo.getAuth();
    this.parent.parent.service.certRequester.verifyWhiteListCode(this.parent.parent.service.appId, this.phone, str, new CheckWhiteListVerifyCallback(this, this.callback));
  }
}
