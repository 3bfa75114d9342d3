/*
 * Continues a P7 envelope decryption after a PIN check, without caching the PIN. A failed check is
 * reported through the prepared result and written to the operation log. A passed check decrypts
 * the envelope with the entered PIN and hands that result to the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCheckDisEnvCallBack implements CheckPinResultCallBack {
    private final DisEnvResultVo resultVo;
    private final DisEnvDataCallBack callBack;
    private final String pinSessionId;
    final P7DataHandler owner;

    PinCheckDisEnvCallBack(P7DataHandler owner, DisEnvResultVo resultVo, DisEnvDataCallBack callBack, String pinSessionId) {
        this.owner = owner;
        this.resultVo = resultVo;
        this.callBack = callBack;
        this.pinSessionId = pinSessionId;
    }

    @Override
    public void checkPinResultCallBack(Context applicationContext, PinResultVo resultPINVO) {
        if (resultPINVO.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // The prepared resultVo is used only for a failed check; a passed check sends the
            // fresh result from decodeP7Envelope instead.
            this.resultVo.setResultCode(resultPINVO.getResultCode());
            this.resultVo.setResultDesc(resultPINVO.getResultDesc());
            this.callBack.disEnvDataCallBack(this.resultVo);
            // Only failures are recorded. The code is written in base 16 without a prefix, so a
            // result code of 255 is logged as ff.
            OperationLog.record(this.owner.pin, this.owner.appName, this.owner.containerName, this.owner.operationType, 2, Integer.toString(this.resultVo.getResultCode(), 16), this.resultVo.getResultDesc());
        } else {
            String setPin = resultPINVO.getSetPin();
            // the PIN itself is never written to the log
            AppLog.error("验pin结果", setPin == null ? "null" : "******");
            // Decrypts with the PIN the check returned; a successful or failed decryption result
            // goes to the caller with no logging or caching here.
            DisEnvResultVo disEnvResultVo = this.owner.decodeP7Envelope(this.pinSessionId, setPin);
            AppLog.error("------------>", "成功");
            this.callBack.disEnvDataCallBack(disEnvResultVo);
        }
    }
}
