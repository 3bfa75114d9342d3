/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP7AttachedAsync. When signing
 * succeeded and the network is available, the result is replaced by the one signInBackground
 * returns after the server call. When offline, the success is only logged with status 1 and its
 * code in hex. No container is cleared on either path, and non-OK results pass straight through.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataPlainCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataPlainCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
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
                signResultVo = this.manager.signInBackground(signResultVo.getCert(), signData);
            }
        }
        this.callback.signDataCallBack(signResultVo);
    }
}
