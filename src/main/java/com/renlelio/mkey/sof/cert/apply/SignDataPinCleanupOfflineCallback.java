/*
 * Wraps the caller's SignDataCallBack for SignSessionManager.signP7DetachedCallback. A successful
 * local signature goes through signInBackground when the network is available, and its blocking
 * result replaces the local one. Without network, the container is cleared if the pending
 * signature type is the without-cache PIN type, and the success is recorded in the operation log
 * with the code in hex. Error results reach the caller as they came.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignDataPinCleanupOfflineCallback implements SignDataCallBack {
    final SignSessionManager manager;
    private final SignDataCallBack callback;

    SignDataPinCleanupOfflineCallback(SignSessionManager signSessionManager, SignDataCallBack cb) {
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
                // pendingSignature must be non-null here, since equals is called on it. The order
                // matters: the container is cleared before the log entry is written.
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
