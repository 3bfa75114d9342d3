package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;

class ReApplyUserPinCallback implements ReApplyUserCertCallBack
{
  final CertApplyImpl manager;
  private final ReApplyUserCertCallBack callback;

  ReApplyUserPinCallback(CertApplyImpl paramCertApplyImpl, ReApplyUserCertCallBack paramReApplyUserCertCallBack)
  {
    this.manager = paramCertApplyImpl;
    this.callback = paramReApplyUserCertCallBack;
  }

  @Override
  public void reApplyUserCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
      // The dialog is dismissed first, so it is already closed when the caller's callback runs.
      // callback must be non-null.
      CertApplyImpl.dismissDialog(this.manager.context);
      this.callback.reApplyUserCertCallBack(paramApplyCertResultVo);
  }
}
