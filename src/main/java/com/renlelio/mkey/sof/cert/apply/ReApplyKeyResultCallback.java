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

  ReApplyKeyResultCallback(ReApplyKeyCallback parent, ReApplyUserCertCallBack userCallback, String certType, String applicationNo, String pin, Integer pulPublicKeyLength, String keyType, ReApplyEnterpriseCertCallBack enterpriseCallback)
  {
    this.parent = parent;
    this.userCallback = userCallback;
    this.certType = certType;
    this.applicationNo = applicationNo;
    this.pin = pin;
    this.pulPublicKeyLength = pulPublicKeyLength;
    this.keyType = keyType;
    this.enterpriseCallback = enterpriseCallback;
  }

  @Override
  public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    // Only SAR_OK continues. Every other code is forwarded to the caller and logged.
    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
    {
        // The sign certificate from the result is what gets submitted. No public key buffer exists
        // on this path, hence the null argument.
        String signCert = applyCertResultVo.getSignCert();
        // The user callback wins when both are set. With neither set, nothing is submitted and
        // nothing is reported.
        if (this.userCallback != null)
            this.parent.manager.requestUserReapply(this.certType, this.applicationNo, this.pin, signCert, null, this.pulPublicKeyLength, this.keyType, this.userCallback);
        else if (this.enterpriseCallback != null)
            this.parent.manager.requestEnterpriseReapply(this.certType, this.applicationNo, this.pin, signCert, null, this.pulPublicKeyLength, this.keyType, this.enterpriseCallback);
    }
    else
    {
        if (this.userCallback != null)
            this.userCallback.reApplyUserCertCallBack(applyCertResultVo);
        else if (this.enterpriseCallback != null)
            this.enterpriseCallback.reApplyEnterpriseCertCallBack(applyCertResultVo);
        // The result code is logged as a decimal string.
        OperationLog.record(this.parent.manager.appName, this.parent.manager.containerName, this.parent.manager.userId, this.parent.manager.operationType, 2, String.valueOf(applyCertResultVo.getResultCode()), applyCertResultVo.getResultDesc());
    }
  }
}
