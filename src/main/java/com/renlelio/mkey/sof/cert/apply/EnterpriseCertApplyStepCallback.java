package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertApplyStepCallback
  implements NetResultCallBack
{
  final CertApplyImpl service;
  // APP信息对象
  private final AppInfo appInfo;
  // 企业实体对象
  private final Enterprise enterprise;
  // 个人实体对象
  private final User user;
  private final String logAction;
  private final String logTag;

  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final ApplyUserCertCallBack userCallback;


  EnterpriseCertApplyStepCallback(CertApplyImpl paramCertApplyImpl, AppInfo paramAppInfo, Enterprise paramEnterprise, User paramUser, String paramString1, String paramString2, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack, ApplyUserCertCallBack paramApplyUserCertCallBack)
  {
    this.service = paramCertApplyImpl;
    this.appInfo = paramAppInfo;
    this.enterprise = paramEnterprise;
    this.user = paramUser;
    this.logTag = paramString1;
    this.logAction = paramString2;
    this.enterpriseCallback = paramApplyEnterpriseCertCallBack;
    this.userCallback = paramApplyUserCertCallBack;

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
    this.service.applyCertResult.setResultCode(localResultVo.getResultCode());
    this.service.applyCertResult.setResultDesc(localResultVo.getResultDesc());
    if (this.enterpriseCallback != null)
    {
      this.enterpriseCallback.applyEnterpriseCertCallBack(this.service.applyCertResult);
      OperationLog.record(this.service.appName, this.service.containerName, this.service.userId, this.service.operationType, 2, String.valueOf(localResultVo.getResultCode()), localResultVo.getResultDesc());
      return;
    }
    if (this.userCallback != null)
      this.userCallback.applyUserCertCallBack(this.service.applyCertResult);
    OperationLog.record(this.service.appName, this.service.containerName, this.service.userId, this.service.operationType, 2, String.valueOf(localResultVo.getResultCode()), localResultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo paramNetResultVo)
  {
    this.service.containerStore.setContainerUsed(this.service.deviceId, 1);
    this.service.applyCertForBoth(this.appInfo, this.enterprise, this.user, this.logTag, this.logAction, this.enterpriseCallback, this.userCallback);
  }
}
