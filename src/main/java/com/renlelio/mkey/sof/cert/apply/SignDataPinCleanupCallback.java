/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP7AttachedCallback. On a
 * successful local signature with the network up, the result is replaced by the server-confirmed
 * one from signInBackground. Offline, the current container is cleared when the pending signature
 * uses the without-cache PIN type, and the success is then logged with status 1. The wrapped
 * callback always gets the final result, including unchanged error results.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataPinCleanupCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataPinCleanupCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
        this.manager = signSessionManager;
        this.callback = cb;
    }

    @Override
    public void signDataCallBack(SignResultVo signResultVo) {
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            int resultCode = signResultVo.getResultCode();
            String resultDesc = signResultVo.getResultDesc();
            if (NetworkUtils.isNetworkAvailable(this.manager.context)) {
                String signData = signResultVo.getSignData();
                String cert = signResultVo.getCert();
                signResultVo = this.manager.signInBackground(cert, signData);
            } else {
                // Clearing happens here only on the offline path. On the online path,
                // SignInBackgroundTask runs the same check, but only after a successful server
                // reply.
                if (this.manager.pendingSignature.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                    this.manager.clearContainer();
                }
                String hexCode = Integer.toString(resultCode, 16);
                OperationLog.record(this.manager.containerId, this.manager.keyType, this.manager.appId, this.manager.operationCode, 1, hexCode, resultDesc);
            }
        }
        this.callback.signDataCallBack(signResultVo);
    }
}
