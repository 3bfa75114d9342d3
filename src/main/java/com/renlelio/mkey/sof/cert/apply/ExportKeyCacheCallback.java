/*
 * Turns a PIN-check result into a session-key export result. The owning SessionKeyBase handles the
 * PIN under the without-cache PIN type, and the resulting ResultVo goes to the caller's export
 * callback. After that, the PIN may be written to the base's app info store under its app name.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class ExportKeyCacheCallback implements CheckPinResultCallBack {
    final SessionKeyBase sessionKeyBase;
    private final String appId;
    private final ExportSessionKeyCallBack callback;

    ExportKeyCacheCallback(SessionKeyBase sessionKeyBase, String appId, ExportSessionKeyCallBack cb) {
        this.sessionKeyBase = sessionKeyBase;
        this.appId = appId;
        this.callback = cb;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
        ResultVo resultVo = this.sessionKeyBase.handlePinResult(ParamConstant.PIN_TYPE_WITHOUT_CACHE, this.appId, pinResult);
        this.callback.exportSessionKeyCallBack(resultVo);
        // The PIN is saved only after the caller has been notified. It is saved only when handling
        // returned SAR_OK and the PIN result reports its cache as not effective; a failed check or
        // an effective cache leaves the store untouched.
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() && !pinResult.isCacheEffective()) {
            this.sessionKeyBase.appInfoStore.savePin(this.sessionKeyBase.appName, pinResult.getSetPin());
        }
    }
}
