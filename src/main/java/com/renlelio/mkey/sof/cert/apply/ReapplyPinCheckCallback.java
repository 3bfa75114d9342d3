package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

/**
 * Set-PIN result handler for the reissue flow. It forwards the PinResultVo with the captured state
 * to reapplyAfterPin.
 */
class ReapplyPinCheckCallback implements SetPinResultCallBack
{
  final CertApplyImpl manager;
  private final String pin;
  private final String containerHandle;
  private final boolean isEnterprise;
  private final String applicationNo;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReapplyPinCheckCallback(CertApplyImpl manager, String pin, String containerHandle, boolean isEnterprise, String applicationNo, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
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
  public void setPinResultCallBack(Context context, PinResultVo pinResultVo)
  {
    // Only a fixed message is logged, so the PIN itself never reaches the log.
    AppLog.error("--------进入补办流程1------->", "Pin码校验成功");
    // No result code is checked here, so reapplyAfterPin gets the PinResultVo whatever it holds.
    this.manager.reapplyAfterPin(this.pin, this.containerHandle, this.isEnterprise, pinResultVo, this.applicationNo, this.userCallback, this.enterpriseCallback);
  }
}
