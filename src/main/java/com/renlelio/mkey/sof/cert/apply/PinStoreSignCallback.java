/*
 * Runs signing after a PIN check and remembers the PIN once the signature succeeds. A SAR_OK check
 * leads to processor.signWithPin. Any other result is copied into a new SignResultVo and logged
 * with status 2. The result is delivered to the caller first, and the PIN is saved through the
 * container manager afterwards.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinStoreSignCallback implements CheckPinResultCallBack
{
    final SignatureProcessor processor;
    private final String sourceData;
    private final SignDataCallBack callBack;

    PinStoreSignCallback(SignatureProcessor processor, String sourceData, SignDataCallBack callBack)
    {
        this.processor = processor;
        this.sourceData = sourceData;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        SignResultVo signResultVo = new SignResultVo();
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            signResultVo = processor.signWithPin(sourceData, pinResultVo);
        }
        else
        {
            signResultVo.setResultCode(pinResultVo.getResultCode());
            signResultVo.setResultDesc(pinResultVo.getResultDesc());
            OperationLog.record(processor.containerId, processor.keyType, processor.appId, processor.operationCode, 2, Integer.toString(pinResultVo.getResultCode(), 16), pinResultVo.getResultDesc());
        }
        // A failed PIN check yields its own code, which is not SAR_OK, so savePin runs only when
        // signWithPin itself returned SAR_OK.
        callBack.signDataCallBack(signResultVo);
        // remember the PIN once signing succeeded
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
            processor.containerManager.savePin(processor.containerId, pinResultVo.getSetPin());
    }
}
