/*
 * Continues a P7 envelope decryption after a PIN check. A failed check copies its code and
 * description into the prepared result and returns it. A passed check decrypts with the entered
 * PIN and, if decryption succeeds, caches that PIN in the owner's keyStore.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class PinCheckCacheCallBack implements CheckPinResultCallBack {
    private final DisEnvResultVo resultVo;
    private final DisEnvDataCallBack callBack;
    private final String pinSessionId;
    final P7DataHandler owner;

    PinCheckCacheCallBack(P7DataHandler owner, DisEnvResultVo resultVo, DisEnvDataCallBack callBack, String pinSessionId) {
        this.owner = owner;
        this.resultVo = resultVo;
        this.callBack = callBack;
        this.pinSessionId = pinSessionId;
    }

    @Override
    public void checkPinResultCallBack(Context applicationContext, PinResultVo resultPINVO) {
        if (resultPINVO.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // The prepared resultVo is filled only on failure; on success, the fresh result from
            // decodeP7Envelope is sent instead.
            this.resultVo.setResultCode(resultPINVO.getResultCode());
            this.resultVo.setResultDesc(resultPINVO.getResultDesc());
            this.callBack.disEnvDataCallBack(this.resultVo);
        } else {
            String setPin = resultPINVO.getSetPin();
            // the PIN itself is never written to the log
            AppLog.error("验pin结果", setPin == null ? "null" : "******");
            DisEnvResultVo disEnvResultVo = this.owner.decodeP7Envelope(this.pinSessionId, setPin);
            // The caller is answered before the PIN is cached, so an exception thrown from the
            // callback skips the caching step.
            this.callBack.disEnvDataCallBack(disEnvResultVo);
            if (disEnvResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // Caching is skipped when the PIN already came from an effective cache, and a
                // failed decryption leaves the cache untouched.
                if (!resultPINVO.isCacheEffective()) {
                    this.owner.keyStore.cachePin(this.owner.pin, resultPINVO.getSetPin());
                }
            }
        }
    }
}
