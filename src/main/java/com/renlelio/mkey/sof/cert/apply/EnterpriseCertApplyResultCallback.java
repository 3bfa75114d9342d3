package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertApplyResultCallback
  implements ApplyUserCertCallBack
{
  final EnterpriseCertNetCallback parent;
  private final ApplyEnterpriseCertCallBack callback;
  private final String logAction;
  private final String logTag;

  EnterpriseCertApplyResultCallback(EnterpriseCertNetCallback paramEnterpriseCertNetCallback, String paramString1, String paramString2, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack)
  {
    this.parent = paramEnterpriseCertNetCallback;
    this.logTag = paramString1;
    this.logAction = paramString2;
    this.callback = paramApplyEnterpriseCertCallBack;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
    if (paramApplyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
    {
      paramApplyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      paramApplyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      OperationLog.record(this.logTag, this.logAction, this.parent.parent.service.userId, this.parent.parent.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.callback.applyEnterpriseCertCallBack(paramApplyCertResultVo);
  }
}
