/*
 * Handles the network reply that delivers issued certificates, and passes them to the owner for
 * storage. On success it checks that the signing cert is present and Base64-decodes it and the
 * encryption cert. It picks "doubleCert" or "signleCert" from owner.isDouble and records the
 * reply's certificate number on the owner when one is given. It then calls owner.saveImportedCert
 * with a CertSaveCallback that finishes the flow. Early failures write a code into the
 * caller-supplied resultVo and hand it to userCallback. Network failures map the reply to an SOF
 * code, with SAR_CERT_APPLY_FAILED as fallback, then report and log.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 *  获取证书的网络回调
 */
class CertFetchCallback implements NetResultCallBack {
    /**
     * The caller supplies this result object, and every outcome this callback reports reuses it.
     */
    private final ApplyCertResultVo resultVo;
    private final ApplyUserCertCallBack userCallback;
    final CertApplyImpl owner;

    CertFetchCallback(CertApplyImpl owner, ApplyCertResultVo resultVo, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.resultVo = resultVo;
        this.userCallback = userCallback;
    }

    @Override
    public void getSuccessResult(NetResultVo result) {

        String returnSignCert = result.getSignCert();
        String returnEncCert = result.getEncCert();
        // A missing or empty signing cert reports SAR_CERT_NOT_EXIST with its description, and no
        // log.
        if (returnSignCert == null || returnSignCert.length() == 0) {
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            userCallback.applyUserCertCallBack(resultVo);
            return;
        }
        // 签名证书
        byte[] signCert = null;
        // 加密证书，解析失败时为空
        byte[] encCert = null;
        // A signing cert that fails to decode is fatal: SAR_UNKNOWN_ERR is reported and logged,
        // and nothing is saved.
        try {
            signCert = Base64Util.decodeBase64(returnSignCert);
        } catch (Exception e) {
            // 解析失败报错返回
            resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            userCallback.applyUserCertCallBack(resultVo);

            OperationLog.log(owner.appName, owner.containerName, owner.userId, owner.operationType,
                    2, resultVo.getResultCode() + "", resultVo.getResultDesc());
            return;
        }
        // Unlike the signing cert, a decode failure here does not stop the flow; the stack trace
        // is printed and saving continues.
        try {
            encCert = Base64Util.decodeBase64(returnEncCert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bank code and issuer type are passed empty; only the cert type varies, and it
        // depends on owner.isDouble.
        String certType = "signleCert";
        String bankCode = "";
        String certIssuerType = "";

        if (owner.isDouble) {
            certType = "doubleCert";
        }
        // When ParamUtil.isEmpty reports the number empty, owner.certNo keeps its earlier value. A
        // non-numeric number makes Long.parseLong throw out of this method.
        if (!ParamUtil.isEmpty(result.getCertNo())) {
            owner.certNo = Long.parseLong(result.getCertNo());
        }
        // owner.certNo is set before this call because CertSaveCallback reads it when updating the
        // cert status. The undecoded Base64 strings, not the decoded bytes, go to CertSaveCallback
        // to be returned to the caller.
        owner.saveImportedCert(bankCode, certIssuerType, certType, signCert, encCert,
                new CertSaveCallback(this, returnEncCert, returnSignCert, userCallback));
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // A null mapping falls back to the generic apply-failed code and description.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        this.resultVo.setResultCode(resultVo.getResultCode());
        this.resultVo.setResultDesc(resultVo.getResultDesc());
        userCallback.applyUserCertCallBack(this.resultVo);
        // log日志
        OperationLog.log(owner.appName, owner.containerName, owner.userId, owner.operationType,
                2, this.resultVo.getResultCode() + "",
                this.resultVo.getResultDesc());

    }

}
