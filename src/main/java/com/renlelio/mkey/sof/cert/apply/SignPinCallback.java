/*
 * Handles a PIN check result by keeping the signing outcome in the shared processor.signResult and
 * passing that same object to the caller. A result code of 0 replaces signResult with the value
 * from signWithPin. Any other code is written into the signResult already on the processor and
 * logged with status 2.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignPinCallback implements CheckPinResultCallBack {
    final SignatureProcessor processor;
    private final String sourceData;
    private final SignDataCallBack callBack;

    SignPinCallback(SignatureProcessor processor, String sourceData, SignDataCallBack callBack)
    {
        this.processor = processor;
        this.sourceData = sourceData;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        // The description is logged before the result code is checked, for both success and
        // failure.
        AppLog.error("-----pinResultVo----->", pinResultVo.getResultDesc() + "...");
        if (pinResultVo.getResultCode() == 0)
        {
            processor.signResult = processor.signWithPin(sourceData, pinResultVo);
        }
        else
        {
            // This branch changes the existing signResult object instead of creating one, so
            // signResult must be non-null when this callback runs.
            processor.signResult.setResultCode(pinResultVo.getResultCode());
            processor.signResult.setResultDesc(pinResultVo.getResultDesc());
            OperationLog.record(processor.containerId, processor.keyType, processor.appId, processor.operationCode, 2, Integer.toString(pinResultVo.getResultCode(), 16), pinResultVo.getResultDesc());
        }
        // The caller receives the processor's own signResult object, not a copy made here.
        callBack.signDataCallBack(processor.signResult);
    }
}
