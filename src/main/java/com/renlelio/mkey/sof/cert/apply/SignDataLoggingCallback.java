/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP1Async. A successful local
 * result is sent through the server when the network is available and is replaced by what
 * signInBackground returns. Offline, the success is only written to the operation log with its
 * code in hex, and the local result is kept. Failed results go to the caller untouched, and no
 * container is cleared on any path.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataLoggingCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataLoggingCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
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
                AppLog.error("-------签名结果------------>>", "签名值");
                // signInBackground blocks this thread until the server call ends, so the caller is
                // notified only afterwards, with a new result object.
                signResultVo = this.manager.signInBackground(cert, signData);
            }
        }
        this.callback.signDataCallBack(signResultVo);
    }
}
