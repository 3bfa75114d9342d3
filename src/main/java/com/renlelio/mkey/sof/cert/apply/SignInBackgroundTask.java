/*
 * Performs the server side of a signature for SignSessionManager.signInBackground, which starts it
 * on a new thread and joins it. It sends the business and application numbers, the manager's key
 * type and app id, and the locally produced signature data to netService.sign. It then fills in
 * the SignResultVo it was handed, which the caller returns after the join. On a network success
 * code, the result becomes SAR_OK with signature and certificate copied in, the container is
 * cleared for the without-cache PIN type, and a status-1 log entry is written. Any other code
 * yields SAR_SIGNATURE_FAILED with null signature data and a status-2 entry.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignInBackgroundTask implements Runnable {
    final SignSessionManager manager;
    private final String businessNo;
    private final String applicationNo;
    private final String signData;
    /**
     * Shared with the waiting caller; this task is the only writer while the caller is blocked in
     * join.
     */
    private final SignResultVo resultVo;
    private final String cert;

    SignInBackgroundTask(SignSessionManager signSessionManager, String businessNo, String applicationNo, String signData, SignResultVo resultVo, String cert) {
        this.manager = signSessionManager;
        this.businessNo = businessNo;
        this.applicationNo = applicationNo;
        this.signData = signData;
        this.resultVo = resultVo;
        this.cert = cert;
    }

    @Override
    public void run() {
        NetResultVo netResultVo = this.manager.netService.sign(this.businessNo, this.applicationNo, this.manager.keyType, this.signData, this.manager.appId);
        if (netResultVo.getResultCode().equals(NetResultConstant.NET_SUCCESS.getResultCode())) {
            this.resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            this.resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            this.resultVo.setSignData(this.signData);
            this.resultVo.setCert(this.cert);
            // Clearing happens only after the server accepted the signature, so a rejected
            // signature leaves the container in place.
            if (this.manager.pendingSignature.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                this.manager.clearContainer();
            }
            // Here the code is logged as a decimal string, unlike the hex strings written by the
            // offline paths.
            OperationLog.record(this.manager.containerId, this.manager.keyType, this.manager.appId, this.manager.operationCode, 1, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_OK.getResultCode())).toString(), ResultCodeConstant.SAR_OK.getResultDesc());
            AppLog.error("---netResultVo.getResultCode()---->>", new StringBuilder(String.valueOf(netResultVo.getResultCode())).append("....").toString());
            return;
        }
        this.resultVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
        this.resultVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
        // The certificate is not set on failure, so the caller receives a result with no signature
        // data and no copied cert.
        this.resultVo.setSignData(null);
        OperationLog.record(this.manager.containerId, this.manager.keyType, this.manager.appId, this.manager.operationCode, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
    }
}
