package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

/**
 * Set-PIN result handler for the reissue flow. It forwards the PinResultVo with the captured state
 * to access$13300.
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

  ReapplyPinCheckCallback(CertApplyImpl paramCertApplyImpl, String paramString1, String paramString2, boolean paramBoolean, String paramString3, ReApplyUserCertCallBack paramReApplyUserCertCallBack, ReApplyEnterpriseCertCallBack paramReApplyEnterpriseCertCallBack)
  {
    this.manager = paramCertApplyImpl;
    this.pin = paramString1;
    this.containerHandle = paramString2;
    this.isEnterprise = paramBoolean;
    this.applicationNo = paramString3;
    this.userCallback = paramReApplyUserCertCallBack;
    this.enterpriseCallback = paramReApplyEnterpriseCertCallBack;
  }

  @Override
  public void setPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
    // Only a fixed message is logged, so the PIN itself never reaches the log.
    AppLog.error("--------进入补办流程1------->", "Pin码校验成功");
    // No result code is checked here, so access$13300 gets the PinResultVo whatever it holds.
    this.manager.reapplyAfterPin(this.pin, this.containerHandle, this.isEnterprise, paramPinResultVo, this.applicationNo, this.userCallback, this.enterpriseCallback);
  }
}
