package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;

class ReApplyUserPinCallback implements ReApplyUserCertCallBack
{
  final CertApplyImpl manager;
  private final ReApplyUserCertCallBack callback;

  ReApplyUserPinCallback(CertApplyImpl manager, ReApplyUserCertCallBack callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
      // The dialog is dismissed first, so it is already closed when the caller's callback runs.
      // callback must be non-null.
      CertApplyImpl.dismissDialog(this.manager.context);
      this.callback.reApplyUserCertCallBack(applyCertResultVo);
  }
}
