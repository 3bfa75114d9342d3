package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertNetCallback
  implements NetResultCallBack
{
  final ApplyCertNetCallback parent;
  private final ApplyEnterpriseCertCallBack callback;
  private final String certSubject;
  private final String logAction;
  private final String logAction2;
  private final String logTag;
  private final String logTag2;

  EnterpriseCertNetCallback(ApplyCertNetCallback paramApplyCertNetCallback, String paramString1, String paramString2, String paramString3, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack, String paramString4, String paramString5)
  {
    this.parent = paramApplyCertNetCallback;
    this.logTag = paramString1;
    this.logAction = paramString2;
    this.certSubject = paramString3;
    this.callback = paramApplyEnterpriseCertCallBack;
    this.logTag2 = paramString4;
    this.logAction2 = paramString5;
  }

  @Override
  public void getFailureResult(NetResultVo paramNetResultVo)
  {
    ResultVo localResultVo = NetResultConstant.transferSOFResultVo(paramNetResultVo);
    if (localResultVo == null)
    {
      localResultVo = new ResultVo();
      localResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      localResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.parent.service.applyCertResult.setResultCode(localResultVo.getResultCode());
    this.parent.service.applyCertResult.setResultDesc(localResultVo.getResultDesc());
    this.callback.applyEnterpriseCertCallBack(this.parent.service.applyCertResult);
    OperationLog.record(this.logTag2, this.logAction2, this.parent.service.userId, this.parent.service.operationType, 2, String.valueOf(localResultVo.getResultCode()), localResultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo paramNetResultVo)
  {
    this.parent.service.handleCertResult(paramNetResultVo, this.logTag, this.logAction, this.certSubject, new EnterpriseCertApplyResultCallback(this, this.logTag2, this.logAction2, this.callback));
  }
}
