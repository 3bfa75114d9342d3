/*
 * Wraps a reset-PIN callback so that a successful reset first clears the PIN stored in the owner's
 * app info for its appId and saves that record back. The wrapped callback gets the same result in
 * every case, after the store update when the reset succeeds.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;

class ResetPinCacheClearer implements ResetPinResultCallBack {
    final PinManagerImpl owner;

    private final ResetPinResultCallBack callback;

    ResetPinCacheClearer(PinManagerImpl owner, ResetPinResultCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callBackResetPin(Context activity, PinResultVo result) {

        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            AppInfo info = owner.storageService.getAppInfo(owner.appId);
            info.setPin(null);
            owner.storageService.updateAppInfo(info);
        }
        callback.callBackResetPin(activity, result);

    }
}
