package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Network callback in the reissue flow. On success it stores the returned application number and
 * continues with reapplyWithPin.
 */
class ReapplyWithPinCallback implements NetResultCallBack
{
  final CertApplyImpl manager;
  private final AppInfo appInfo;
  private final String pin;
  private final String containerName;
  private final boolean isEnterprise;
  private final String applicationNo;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReapplyWithPinCallback(CertApplyImpl manager, AppInfo appInfo, String pin, String containerName, boolean isEnterprise, String applicationNo, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
  {
    this.manager = manager;
    this.appInfo = appInfo;
    this.pin = pin;
    this.containerName = containerName;
    this.isEnterprise = isEnterprise;
    this.applicationNo = applicationNo;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
      // A failure is written into the manager's shared applyCertResult, and that object goes to
      // the callback.
      ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
      if (resultVo == null)
      {
        resultVo = new ResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
      }
      this.manager.applyCertResult.setResultCode(resultVo.getResultCode());
      this.manager.applyCertResult.setResultDesc(resultVo.getResultDesc());
      // The user callback wins when both are set. If neither is set, the failure is only logged.
      if (this.userCallback != null)
        this.userCallback.reApplyUserCertCallBack(this.manager.applyCertResult);
      else if (this.enterpriseCallback != null)
        this.enterpriseCallback.reApplyEnterpriseCertCallBack(this.manager.applyCertResult);
      // The result code is logged in decimal form.
      OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.userId, this.manager.operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
      String resultApplicationNo = netResultVo.getApplicationNo();
      // The number is stored under the manager's appName with type 1, and it is not checked for
      // null here.
      this.manager.containerStore.saveApplicationNo(this.manager.appName, 1, resultApplicationNo);
      // The continuation receives the applicationNo captured at construction, not the one just
      // stored.
      this.manager.reapplyWithPin(this.appInfo, this.pin, this.containerName, this.isEnterprise, this.applicationNo, this.userCallback, this.enterpriseCallback);
  }
}
