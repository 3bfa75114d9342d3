package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

class WhiteListPhoneCallback
  implements WhiteListPhoneCallBack
{
  final CertApplyImpl service;
  private final CheckWhiteListCallBack callback;
  WhiteListPhoneCallback(CertApplyImpl service, CheckWhiteListCallBack callback){this.service = service; this.callback = callback;}
  @Override
  public void whiteListPhoneCallBack(Context context, WhiteListInfo whiteListInfo)
  {
    CheckWhiteListActivity.startCountDown();
    String phone = whiteListInfo.getPhone();
    this.service.certRequester.requestWhiteListCode(this.service.appId, phone, new CheckWhiteListNetCallback(this, context, this.callback, phone));
  }
}
