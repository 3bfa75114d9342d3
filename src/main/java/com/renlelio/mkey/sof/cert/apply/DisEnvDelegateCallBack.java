/*
 * Forwards each decryption result from DisEnvDataClient.decryptP7EnvelopeAsync to the caller's
 * DisEnvDataCallBack without change.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

class DisEnvDelegateCallBack implements DisEnvDataCallBack {
    private final DisEnvDataCallBack callBack;
    final DisEnvDataClient owner;

    DisEnvDelegateCallBack(DisEnvDataClient owner, DisEnvDataCallBack callback) {
        this.owner = owner;
        this.callBack = callback;
    }

    @Override
    public void disEnvDataCallBack(DisEnvResultVo result) {
        // A null caller callback throws NullPointerException here, when the result arrives rather
        // than when the call was made.
        this.callBack.disEnvDataCallBack(result);
    }
}
