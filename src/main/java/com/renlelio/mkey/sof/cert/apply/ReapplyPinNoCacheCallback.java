package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

/**
 * Check-PIN result handler that continues the reissue flow in the same way as the set-PIN handler.
 */
class ReapplyPinNoCacheCallback implements CheckPinResultCallBack
{
  final CertApplyImpl manager;
  private final String pin;
  private final String containerHandle;
  private final boolean isEnterprise;
  private final String applicationNo;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReapplyPinNoCacheCallback(CertApplyImpl manager, String pin, String containerHandle, boolean isEnterprise, String applicationNo, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
  {
    this.manager = manager;
    this.pin = pin;
    this.containerHandle = containerHandle;
    this.isEnterprise = isEnterprise;
    this.applicationNo = applicationNo;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
  }

  @Override
  public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
  {
    // This uses the same "flow 1" tag as the set-PIN handler, so the log does not tell the two
    // apart.
    AppLog.error("--------进入补办流程1------->", "Pin码校验成功");
    // The PinResultVo is passed on unchecked, along with the captured PIN, handle and application
    // number.
    this.manager.reapplyAfterPin(this.pin, this.containerHandle, this.isEnterprise, pinResultVo, this.applicationNo, this.userCallback, this.enterpriseCallback);
  }
}
