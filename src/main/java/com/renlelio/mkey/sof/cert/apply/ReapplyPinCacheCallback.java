package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

/**
 * Second check-PIN entry into the reissue flow. Apart from its log tag it behaves like the first.
 */
class ReapplyPinCacheCallback implements CheckPinResultCallBack
{
  final CertApplyImpl manager;
  private final String pin;
  private final String containerHandle;
  private final boolean isEnterprise;
  private final String applicationNo;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReapplyPinCacheCallback(CertApplyImpl manager, String pin, String containerHandle, boolean isEnterprise, String applicationNo, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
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
    // The "flow 2" tag is the only thing that tells this path apart from the others in the log.
    AppLog.error("--------进入补办流程2------->", "Pin码校验成功");
    // This is the same continuation as the other PIN handlers, and the PinResultVo is forwarded
    // unchecked.
    this.manager.reapplyAfterPin(this.pin, this.containerHandle, this.isEnterprise, pinResultVo, this.applicationNo, this.userCallback, this.enterpriseCallback);
  }
}
