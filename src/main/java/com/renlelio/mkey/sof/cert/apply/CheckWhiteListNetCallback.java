package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

class CheckWhiteListNetCallback
  implements NetResultCallBack
{
  final WhiteListPhoneCallback parent;
  private final CheckWhiteListCallBack callback;
  private final Context context;
  private final String phone;

  CheckWhiteListNetCallback(WhiteListPhoneCallback paramWhiteListPhoneCallbackHandler, Context paramContext, CheckWhiteListCallBack paramCheckWhiteListCallBack, String paramString)
  {
    this.parent = paramWhiteListPhoneCallbackHandler;
    this.context = paramContext;
    this.callback = paramCheckWhiteListCallBack;
    this.phone = paramString;
  }

  @Override
  public void getFailureResult(NetResultVo paramNetResultVo)
  {
    ResultVo localResultVo = NetResultConstant.transferSOFResultVo(paramNetResultVo);
    this.callback.checkWhiteListCallBack(localResultVo);
  }

  @Override
  public void getSuccessResult(NetResultVo paramNetResultVo)
  {
    CheckWhiteListActivity.edit_auth.setFocusableInTouchMode(true);
    CheckWhiteListActivity.edit_auth.setFocusable(true);
    CheckWhiteListActivity.edit_auth.requestFocus();
    this.parent.service.configManager.showPhoneVerify(this.context, new PhoneVerifyCodeCallback(this, this.phone, this.callback));
  }
}
