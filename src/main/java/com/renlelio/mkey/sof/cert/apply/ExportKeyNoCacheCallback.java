/*
 * Bridges a PIN-check result to a session-key export callback. The result is passed to the owning
 * SessionKeyBase's handlePinResult with the no-cache PIN type and the stored app id. Whatever
 * ResultVo comes back, success or failure, is forwarded to the caller's ExportSessionKeyCallBack,
 * and nothing is saved afterwards.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class ExportKeyNoCacheCallback implements CheckPinResultCallBack {
    final SessionKeyBase sessionKeyBase;
    private final String appId;
    private final ExportSessionKeyCallBack callback;

    ExportKeyNoCacheCallback(SessionKeyBase sessionKeyBase, String appId, ExportSessionKeyCallBack cb) {
        this.sessionKeyBase = sessionKeyBase;
        this.appId = appId;
        this.callback = cb;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        ResultVo resultVo = this.sessionKeyBase.handlePinResult(ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, this.appId, pinResultVo);
        this.callback.exportSessionKeyCallBack(resultVo);
    }
}
