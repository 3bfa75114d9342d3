package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Receives the result of threshold key generation and, on success, submits the certificate
 * request.
 */
class ReApplyKeyResultCallback implements ReApplyUserCertCallBack
{
  final ReApplyKeyCallback parent;
  private final ReApplyUserCertCallBack userCallback;
  private final String certType;
  private final String applicationNo;
  private final String pin;
  private final Integer pulPublicKeyLength;
  private final String keyType;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ReApplyKeyResultCallback(ReApplyKeyCallback param43, ReApplyUserCertCallBack paramReApplyUserCertCallBack, String paramString1, String paramString2, String paramString3, Integer paramInteger, String paramString4, ReApplyEnterpriseCertCallBack paramReApplyEnterpriseCertCallBack)
  {
    this.parent = param43;
    this.userCallback = paramReApplyUserCertCallBack;
    this.certType = paramString1;
    this.applicationNo = paramString2;
    this.pin = paramString3;
    this.pulPublicKeyLength = paramInteger;
    this.keyType = paramString4;
    this.enterpriseCallback = paramReApplyEnterpriseCertCallBack;
  }

  @Override
  public void reApplyUserCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
    // Only SAR_OK continues. Every other code is forwarded to the caller and logged.
    if (paramApplyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
    {
        // The sign certificate from the result is what gets submitted. No public key buffer exists
        // on this path, hence the null argument.
        String str = paramApplyCertResultVo.getSignCert();
        // The user callback wins when both are set. With neither set, nothing is submitted and
        // nothing is reported.
        if (this.userCallback != null)
            this.parent.manager.requestUserReapply(this.certType, this.applicationNo, this.pin, str, null, this.pulPublicKeyLength, this.keyType, this.userCallback);
        else if (this.enterpriseCallback != null)
            this.parent.manager.requestEnterpriseReapply(this.certType, this.applicationNo, this.pin, str, null, this.pulPublicKeyLength, this.keyType, this.enterpriseCallback);
    }
    else
    {
        if (this.userCallback != null)
            this.userCallback.reApplyUserCertCallBack(paramApplyCertResultVo);
        else if (this.enterpriseCallback != null)
            this.enterpriseCallback.reApplyEnterpriseCertCallBack(paramApplyCertResultVo);
        // The result code is logged as a decimal string.
        OperationLog.record(this.parent.manager.appName, this.parent.manager.containerName, this.parent.manager.userId, this.parent.manager.operationType, 2, String.valueOf(paramApplyCertResultVo.getResultCode()), paramApplyCertResultVo.getResultDesc());
    }
  }
}
