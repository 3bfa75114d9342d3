/*
 * Handles the server's reply to the first step of a certificate application and starts the next
 * request. A failure reply is converted to an SDK result, handed to whichever applicant callback
 * is set, and then logged as an operation. A success reply supplies a public key blob type. That
 * type, the caller's raw public key and key type, and a subject DN built from the owner's user or
 * enterprise produce a public key structure. The structure is sent in a user or enterprise
 * certificate request, and the reply goes to a chained network callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertApplyNetCallback implements NetResultCallBack
{
    /**
     * Owner whose current application state (names, ids, algorithm, certificate mode, container
     * handle) is read for the request and for the operation log.
     */
    final CertApplyImpl owner;
    private final ApplyUserCertCallBack userCallback;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final String applicant;
    private final byte[] publicKeyData;
    private final Integer keyType;
    private final String requestId;
    private final String extraInfo;
    
    CertApplyNetCallback(final CertApplyImpl owner, final ApplyUserCertCallBack userCallback, final ApplyEnterpriseCertCallBack enterpriseCallback, final String applicant, final byte[] publicKeyData, final Integer keyType, final String requestId, final String extraInfo) {
        this.owner = owner;
        this.userCallback = userCallback;
        this.enterpriseCallback = enterpriseCallback;
        this.applicant = applicant;
        this.publicKeyData = publicKeyData;
        this.keyType = keyType;
        this.requestId = requestId;
        this.extraInfo = extraInfo;
    }
    
    @Override
    public void getFailureResult(final NetResultVo netResultVo) {
        final ApplyCertResultVo applyCertResult = new ApplyCertResultVo();
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // transferSOFResultVo can return null; this fallback keeps the code and description set,
        // as SAR_CERT_APPLY_FAILED.
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        applyCertResult.setResultCode(resultVo.getResultCode());
        applyCertResult.setResultDesc(resultVo.getResultDesc());
        // On failure the user callback takes precedence; the enterprise callback is used only when
        // no user callback was supplied.
        if (this.userCallback == null) {
            this.enterpriseCallback.applyEnterpriseCertCallBack(applyCertResult);
        }
        else {
            this.userCallback.applyUserCertCallBack(applyCertResult);
        }
        // The log call runs after the callback has returned, with status value 2 and the result
        // code as a decimal string.
        OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, new StringBuilder(String.valueOf(resultVo.getResultCode())).toString(), resultVo.getResultDesc());
    }
    
    @Override
    public void getSuccessResult(final NetResultVo netResultVo) {
        AppLog.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultCode());
        AppLog.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultDesc());
        String provider;
        // The subject DN comes from the user when a user callback exists, and from the enterprise
        // otherwise.
        if (this.userCallback != null) {
            provider = this.owner.buildSubjectDn(this.owner.user, null);
        }
        else {
            provider = this.owner.buildSubjectDn(null, this.owner.enterprise);
        }
        // The blob type arrives as a string and is parsed as an int; the asymmetric algorithm
        // constant is looked up from the owner's algorithm name.
        final String parsePublicKey = this.owner.certParser.parsePublicKey(this.owner.containerHandle, this.applicant, Integer.parseInt(netResultVo.getPubKeyBlobType()), this.publicKeyData, this.keyType, provider, AlgorithmConstants.getAsyAlgByAsyAlgName(this.owner.asyAlgName), 0);
        AppLog.error("----申请证书--->>>", "公钥体结构：".concat(String.valueOf(parsePublicKey)));
        AppLog.error("----申请证书--->>>", "公钥体结构：" + this.owner.asyName);
        // A further request is made only for RSA or SM2; for any other algorithm name this method
        // returns without calling either applicant callback.
        if ("RSA".equals(this.owner.asyName) || "SM2".equals(this.owner.asyName)) {
            AppLog.error("----申请证书--->>>", "公钥体结构：" + this.enterpriseCallback);
            AppLog.error("----申请证书--->>>", "公钥体结构：" + this.userCallback);
            // Here the enterprise callback is checked first; the chained callback receives the
            // same key bytes, key type, applicant and extra info for the next stage.
            if (this.enterpriseCallback != null) {
                this.owner.certRequester.requestEnterpriseCert(this.owner.enterprise, parsePublicKey, this.owner.containerName, String.valueOf(this.owner.asyAlg), this.owner.certMode, this.owner.deviceId, this.owner.appName, this.owner.certApplyNo, this.owner.appId, this.owner.certType, this.requestId, new EnterpriseApplyNetCallback(this, this.enterpriseCallback, this.publicKeyData, this.keyType, this.applicant, this.extraInfo));
            }
            else if (this.userCallback != null) {
                AppLog.error("----申请证书--->>>", "个人申请证书");
                this.owner.certRequester.requestUserCert(this.owner.user, this.owner.containerName, this.owner.asyAlg, this.owner.certMode, this.owner.deviceId, this.owner.appName, this.owner.certApplyNo, parsePublicKey, this.owner.appId, this.owner.certType, this.requestId, new UserApplyNetCallback(this, this.userCallback, this.publicKeyData, this.keyType, this.applicant, this.extraInfo));
            }
        }
    }
}
