package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class UserCertCallbackWrapper
  implements ApplyUserCertCallBack
{
  final ApplyCertFallbackCallBack parent;
  private final ApplyUserCertCallBack userCallback;
  
  UserCertCallbackWrapper(ApplyCertFallbackCallBack paramApplyCertFallbackCallBack, ApplyUserCertCallBack paramApplyUserCertCallBack){
    parent = paramApplyCertFallbackCallBack;
    userCallback = paramApplyUserCertCallBack;
  }
  @Override
  public void applyUserCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
    CertApplyImpl.onApplyFinished(this.parent.owner.context);
    this.userCallback.applyUserCertCallBack(paramApplyCertResultVo);
  }
}
