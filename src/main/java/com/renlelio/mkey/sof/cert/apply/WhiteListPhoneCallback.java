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
  WhiteListPhoneCallback(CertApplyImpl paramCertApplyImpl, CheckWhiteListCallBack paramCheckWhiteListCallBack){this.service = paramCertApplyImpl; this.callback = paramCheckWhiteListCallBack;}
  @Override
  public void whiteListPhoneCallBack(Context paramContext, WhiteListInfo paramWhiteListInfo)
  {
    CheckWhiteListActivity.startCountDown();
    String str = paramWhiteListInfo.getPhone();
    this.service.certRequester.requestWhiteListCode(this.service.appId, str, new CheckWhiteListNetCallback(this, paramContext, this.callback, str));
  }
}
