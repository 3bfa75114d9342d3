/*
 * Handles the outcome of a PIN check for a signing request. When the check returns SAR_OK it signs
 * sourceData through the processor's signWithPin and, if that signature also succeeds, updates the
 * processor's shared pinType and cachedPin fields. Whatever signWithPin returns is then delivered
 * to the caller's SignDataCallBack. When the PIN check fails, its code and description are copied
 * into a fresh SignResultVo, delivered, and written to the operation log.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCacheSignCallback implements CheckPinResultCallBack {
    final SignatureProcessor processor;
    private final String sourceData;
    private final SignDataCallBack callBack;

    PinCacheSignCallback(SignatureProcessor processor, String sourceData, SignDataCallBack callBack)
    {
        this.processor = processor;
        this.sourceData = sourceData;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            SignResultVo signResultVo = processor.signWithPin(sourceData, pinResultVo);
            // The inner if/else has no braces but is a single statement, so only the pin-state
            // update depends on signing success; the result is delivered after it whether signing
            // succeeded or not.
            if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
                if (!pinResultVo.isCacheEffective())
                {
                    // When the PIN result reports the cache as not in effect, the entered PIN is
                    // kept on the processor together with the PIN_TYPE_WITHOUT_CACHE marker;
                    // otherwise pinType is reset to an empty string and cachedPin is left as it
                    // was.
                    processor.pinType = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
                    processor.cachedPin = pinResultVo.getSetPin();
                }
                else
                {
                    processor.pinType = "";
                }
            callBack.signDataCallBack(signResultVo);
        }
        else
        {
            SignResultVo signResultVo = new SignResultVo();
            signResultVo.setResultCode(pinResultVo.getResultCode());
            signResultVo.setResultDesc(pinResultVo.getResultDesc());
            callBack.signDataCallBack(signResultVo);
            // Logged with status 2 and the result code in hexadecimal, so a code of 255 is
            // recorded as "ff".
            OperationLog.record(processor.containerId, processor.keyType, processor.appId, processor.operationCode, 2, Integer.toString(pinResultVo.getResultCode(), 16), pinResultVo.getResultDesc());
        }
    }
}
