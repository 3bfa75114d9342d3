/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP1Callback. When the local
 * signature succeeds and the network is up, the result is replaced by the one from the manager's
 * signInBackground, which blocks until the server round trip ends. Offline, the container is
 * cleared if the pending signature uses the without-cache PIN type, and an operation-log entry
 * with status 1 is written. Non-OK results skip all of this, and the wrapped callback receives the
 * final result in every case.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataClearingPinCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataClearingPinCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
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
                signResultVo = this.manager.signInBackground(signResultVo.getCert(), signData);
            } else {
                if (this.manager.pendingSignature.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                    this.manager.clearContainer();
                }
                // The code is logged in base 16, so a result code of 16 would be written as "10".
                String hexCode = Integer.toString(resultCode, 16);
                OperationLog.record(this.manager.containerId, this.manager.keyType, this.manager.appId, this.manager.operationCode, 1, hexCode, resultDesc);
            }
        }
        this.callback.signDataCallBack(signResultVo);
    }
}
