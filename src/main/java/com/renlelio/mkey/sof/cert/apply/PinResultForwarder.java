/*
 * Adapts a set-PIN result callback to a check-PIN callback, so a set-PIN outcome can be delivered
 * to a caller waiting for a check-PIN result.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

class PinResultForwarder implements SetPinResultCallBack
{
    final CertApplyImpl owner;
    private final CheckPinResultCallBack callback;
    
    PinResultForwarder(final CertApplyImpl owner, final CheckPinResultCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void setPinResultCallBack(final Context context, final PinResultVo pinResultVo) {
        // The context and result object are passed on unchanged.
        this.callback.checkPinResultCallBack(context, pinResultVo);
    }
}
