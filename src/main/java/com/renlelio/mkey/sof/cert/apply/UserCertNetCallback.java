package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserCertNetCallback
  implements NetResultCallBack
{
  final ApplyCertNetCallback parent;
  private final ApplyUserCertCallBack callback;
  private final String certSubject;
  private final String logAction;
  private final String logAction2;
  private final String logTag;
  private final String logTag2;

  UserCertNetCallback(ApplyCertNetCallback paramApplyCertNetCallback, String paramString1, String paramString2, String paramString3, ApplyUserCertCallBack paramApplyUserCertCallBack, String paramString4, String paramString5)
  {
    this.parent = paramApplyCertNetCallback;
    this.logTag = paramString1;
    this.logAction = paramString2;
    this.certSubject = paramString3;
    this.callback = paramApplyUserCertCallBack;
    this.logTag2 = paramString4;
    this.logAction2 = paramString5;
  }

  @Override
  public void getFailureResult(NetResultVo paramNetResultVo)
  {
    this.parent.service.containerType = 2;
    this.parent.service.containerName2 = Integer.toString(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode(), 16);
    this.parent.service.certRequestData = ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc();
    AppLog.error("------申请证书失败-1---->>", "结果：" + paramNetResultVo.getResultCode());
    ResultVo localResultVo = NetResultConstant.transferSOFResultVo(paramNetResultVo);
    if (localResultVo == null)
    {
      localResultVo = new ResultVo();
      localResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      localResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.parent.service.applyCertResult.setResultCode(localResultVo.getResultCode());
    this.parent.service.applyCertResult.setResultDesc(localResultVo.getResultDesc());
    AppLog.error("------申请证书失败-2---->>", "结果：" + localResultVo.getResultDesc());
    this.callback.applyUserCertCallBack(this.parent.service.applyCertResult);
    OperationLog.record(this.logTag2, this.logAction2, this.parent.service.userId, this.parent.service.operationType, this.parent.service.containerType, this.parent.service.containerName2, this.parent.service.certRequestData);
  }

  @Override
  public void getSuccessResult(NetResultVo paramNetResultVo)
  {
    this.parent.service.handleCertResult(paramNetResultVo, this.logTag, this.logAction, this.certSubject, new UserCertApplyResultCallback(this, this.logTag2, this.logAction2, this.callback));
  }
}
