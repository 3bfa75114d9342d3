/*
 * Handles the server's answer to a white-list check for a phone number. A failure is translated
 * and reported to the caller. A success focuses the verification-code input and opens the
 * phone-verify prompt, whose entered code is then handled by PhoneVerifyCodeCallback.
 */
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

  CheckWhiteListNetCallback(WhiteListPhoneCallback parent, Context context, CheckWhiteListCallBack callback, String phone)
  {
    this.parent = parent;
    this.context = context;
    this.callback = callback;
    this.phone = phone;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    this.callback.checkWhiteListCallBack(resultVo);
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
    // edit_auth is a static field of CheckWhiteListActivity, so that activity's input must exist
    // when this runs. Making it focusable in touch mode before requestFocus lets it take focus.
    CheckWhiteListActivity.edit_auth.setFocusableInTouchMode(true);
    CheckWhiteListActivity.edit_auth.setFocusable(true);
    CheckWhiteListActivity.edit_auth.requestFocus();
    // The service is reached through the parent WhiteListPhoneCallback, and the phone and caller
    // callback travel on to PhoneVerifyCodeCallback.
    this.parent.service.configManager.showPhoneVerify(this.context, new PhoneVerifyCodeCallback(this, this.phone, this.callback));
  }
}
