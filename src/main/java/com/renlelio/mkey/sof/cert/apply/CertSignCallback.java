/*
 * Handles the network reply to a certificate signing request. It passes the result to the owner's
 * handleCertResult together with a public key derived from the returned signing cert. On success
 * it requires a non-empty signing cert, then Base64-decodes it and parses it with
 * owner.certParser. It puts a fixed header, encoded in Base64, in front of the parsed public key
 * and forwards the reply, cert type, password, key and user callback to the owner. Parse failures
 * report and log SAR_UNKNOWN_ERR. Network failures map the reply code, with SAR_CERT_APPLY_FAILED
 * as fallback, then report, dismiss the owner's dialog and log.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 签名证书网络回调
 */
class CertSignCallback implements NetResultCallBack {

    /**
     * The caller owns this result object; early failures fill it in and return it. The success
     * path leaves reporting to handleCertResult.
     */
    private final ApplyCertResultVo resultVo;

    private final ApplyUserCertCallBack userCallback;

    /**
     * certType and certPassword are only carried through to handleCertResult.
     */
    private final String certType;
    private final String certPassword;
    final CertApplyImpl owner;

    CertSignCallback(final CertApplyImpl owner, ApplyCertResultVo resultVo, ApplyUserCertCallBack userCallback, String certType, String certPassword) {
        this.owner = owner;
        this.resultVo = resultVo;
        this.userCallback = userCallback;
        this.certType = certType;
        this.certPassword = certPassword;
    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        String returnSignCert = result.getSignCert();
        String returnEncCert = result.getEncCert();
        // A missing or empty signing cert stops here with SAR_CERT_NOT_EXIST. The code and its
        // description are set; nothing is logged.
        if (returnSignCert == null || returnSignCert.length() == 0) {
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            userCallback.applyUserCertCallBack(resultVo);
            return;
        } else {
            CertInfo certInfo = null;
            try {
                // Decoding and parsing share one try block, so a bad Base64 string and an
                // unparseable certificate both end in SAR_UNKNOWN_ERR.
                certInfo = owner.certParser.parseCert(Base64Util.decodeBase64(returnSignCert));
            } catch (Exception e) {
                e.printStackTrace();
                // 解析失败报错返回
                resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallback.applyUserCertCallBack(resultVo);

                OperationLog.log(owner.appName, owner.containerName, owner.userId, owner.operationType,
                        2, resultVo.getResultCode() + "", resultVo.getResultDesc());
                return;
            }
            String publicKey = certInfo.getPublicKey();
            // SM2 公钥的 DER 编码头（SubjectPublicKeyInfo），拼接在公钥前
            byte[] pubKeyHead = new byte[]{48, 89, 48, 19, 6, 7, 42, -122, 72, -50, 61, 2, 1, 6, 8, 42,
                    -127, 28, -49, 85, 1, -126, 45, 3, 66, 0, 4};
            // The header's Base64 form is joined as a string in front of the key text taken from
            // CertInfo.
            publicKey = Base64Util.encode(pubKeyHead) + publicKey;

            // resultVo is not passed on, so from here on handleCertResult does the reporting.
            owner.handleCertResult(result, certType, certPassword, publicKey, userCallback);

        }

    }

    @Override
    public void getFailureResult(NetResultVo result) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // This writes to the field, not to the local of the same name, so the caller's object
        // carries the mapped code.
        this.resultVo.setResultCode(resultVo.getResultCode());
        this.resultVo.setResultDesc(resultVo.getResultDesc());
        userCallback.applyUserCertCallBack(this.resultVo);
        // log日志
        CertApplyImpl.dismissDialog(owner.context);
        OperationLog.log(owner.appName, owner.containerName, owner.userId, owner.operationType,
                2, this.resultVo.getResultCode() + "",
                this.resultVo.getResultDesc());
    }

}
