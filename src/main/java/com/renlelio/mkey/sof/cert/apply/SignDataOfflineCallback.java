/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP7DetachedAsync. A successful
 * local signature is confirmed online through signInBackground when the network is available, and
 * that result replaces the local one. Offline, the success is logged with status 1 and the code in
 * hex, and the local result is passed on. Error results are forwarded unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataOfflineCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataOfflineCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
        this.manager = signSessionManager;
        this.callback = cb;
    }

    @Override
    public void signDataCallBack(SignResultVo signResultVo) {
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            int resultCode = signResultVo.getResultCode();
            String resultDesc = signResultVo.getResultDesc();
            if (!NetworkUtils.isNetworkAvailable(this.manager.context)) {
                String hexCode = Integer.toString(resultCode, 16);
                OperationLog.record(this.manager.containerId, this.manager.keyType, this.manager.appId, this.manager.operationCode, 1, hexCode, resultDesc);
            } else {
                String signData = signResultVo.getSignData();
                String cert = signResultVo.getCert();
                // Blocks until SignInBackgroundTask finishes. A server failure turns a locally
                // successful signature into SAR_SIGNATURE_FAILED.
                signResultVo = this.manager.signInBackground(cert, signData);
            }
        }
        this.callback.signDataCallBack(signResultVo);
    }
}
