package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;

class ReApplyEnterprisePinCallback implements ReApplyEnterpriseCertCallBack
{
  final CertApplyImpl manager;
  private final ReApplyEnterpriseCertCallBack callback;

  ReApplyEnterprisePinCallback(CertApplyImpl manager, ReApplyEnterpriseCertCallBack callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
      // The dialog is dismissed before forwarding, so the caller sees it closed. callback must be
      // non-null here.
      CertApplyImpl.dismissDialog(this.manager.context);
      this.callback.reApplyEnterpriseCertCallBack(applyCertResultVo);
  }
}
