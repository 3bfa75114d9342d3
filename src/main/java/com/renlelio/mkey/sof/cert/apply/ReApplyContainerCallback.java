package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Handles the result of an apply attempt made during reissue and turns it into a reissue result
 * for the caller.
 */
class ReApplyContainerCallback implements ApplyUserCertCallBack
{
  final CertApplyImpl manager;
  private final String pin;
  private final String containerHandle;
  private final String certType;
  private final String applicationNo;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReApplyContainerCallback(CertApplyImpl manager, String pin, String containerHandle, String certType, String applicationNo, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
  {
    this.manager = manager;
    this.pin = pin;
    this.containerHandle = containerHandle;
    this.certType = certType;
    this.applicationNo = applicationNo;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    // A missing certificate is not reported to the caller. The flow moves on to reapplyCert, and
    // that path answers instead.
    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode())
    {
        this.manager.reapplyCert(this.pin, this.containerHandle, this.certType, this.applicationNo, this.userCallback, this.enterpriseCallback);
        return;
    }
    // A plain apply failure is rewritten as a reissue failure before it reaches the caller, and it
    // is then logged.
    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode())
    {
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        // The user callback wins when both are set. With neither set, the failure is only logged.
        if (this.userCallback != null)
            this.userCallback.reApplyUserCertCallBack(applyCertResultVo);
        else if (this.enterpriseCallback != null)
            this.enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResultVo);
        OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.userId, this.manager.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        return;
    }
    // All other codes, success included, are forwarded unchanged. enterpriseCallback must be
    // non-null whenever userCallback is null.
    if (this.userCallback == null)
    {
        this.enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResultVo);
        return;
    }
    this.userCallback.reApplyUserCertCallBack(applyCertResultVo);
  }
}
