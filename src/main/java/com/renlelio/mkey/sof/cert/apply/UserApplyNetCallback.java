/*
 * Handles the network reply to a personal certificate application. On success it Base64-encodes
 * the raw cert bytes with keyLength and passes the reply, appId, pin and that string to the
 * owner's handleCertResult, together with the caller's user callback as it stands. On failure it
 * builds a fresh ApplyCertResultVo from a code chosen by the reply, tells the user callback and
 * logs against the CertApplyImpl reached through outer.owner. This mirrors
 * EnterpriseApplyNetCallback except for the callback type and the missing wrapper.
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

class UserApplyNetCallback implements NetResultCallBack {

    private final ApplyUserCertCallBack userCallback;
    private final byte[] rawCert;
    private final Integer keyLength;
    private final String appId;
    private final String pin;
    /**
     * outer is the CertApplyNetCallback that built this callback; the owner is reached through it.
     */
    final CertApplyNetCallback outer;

    UserApplyNetCallback(CertApplyNetCallback outer, ApplyUserCertCallBack userCallback, byte[] rawCert,
                         Integer keyLength, String appId, String pin) {
        this.outer = outer;
        this.userCallback = userCallback;
        this.rawCert = rawCert;
        this.keyLength = keyLength;
        this.appId = appId;
        this.pin = pin;
    }

    @Override
    public void getSuccessResult(NetResultVo result) {

        String signCertStr = Base64Util.encodeBase64(rawCert, keyLength);
        // The user callback goes to handleCertResult without a wrapper, so result codes from that
        // path reach the caller as they are produced. The enterprise flow, by contrast, flattens
        // failures.
        outer.owner.handleCertResult(result, appId, pin, signCertStr, userCallback);
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // A new result object is made for each failure, so nothing shared with the owner is
        // overwritten.
        ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
        ResultVo resultVo = new ResultVo();

        // A missing code or NET_OPR_FAILURE becomes SAR_CERT_APPLY_FAILED; every other code is
        // mapped by transferSOFResultVo.
        if (ParamUtil.isEmpty(result.getResultCode())
                || result.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getResultCode())) {
            // 操作失败时返回证书申请失败
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        } else {
            // Any other code is looked up by the mapping, and the returned object replaces the
            // preset one.
            resultVo = NetResultConstant.transferSOFResultVo(result);
        }
        applyCertResultVo.setResultCode(resultVo.getResultCode());
        applyCertResultVo.setResultDesc(resultVo.getResultDesc());
        // The caller is told first and the log entry follows.
        userCallback.applyUserCertCallBack(applyCertResultVo);

        // log日志
        OperationLog.log(outer.owner.appName, outer.owner.containerName, outer.owner.userId,
                outer.owner.operationType, 2, resultVo.getResultCode() + "",
                resultVo.getResultDesc());
    }
}
