/*
 * Wraps a set-PIN callback. Unless the user cancelled, it replaces the entered PIN in the result
 * with its hash and sets the result code from that hash alone. It then always forwards the same
 * result object.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.ParamUtil;

class SetPinEncryptCallBack implements SetPinResultCallBack {
    final PinManagerImpl owner;

    private final SetPinResultCallBack callback;

    SetPinEncryptCallBack(PinManagerImpl owner, SetPinResultCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void setPinResultCallBack(Context activity, PinResultVo result) {
        // a cancelled input is passed on unchanged
        if (result.getResultCode()
                != ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode()) {
            String pin = result.getSetPin();

            // Only a masked placeholder is logged, never the PIN itself.
            AppLog.e("设置的pin码", "******");

            // The incoming code is overwritten either way: a non-empty hash gives SAR_OK, and an
            // empty one gives SAR_UNKNOWN_ERR.
            String encryptPin = HashUtil.hashData(pin, null);
            if (!ParamUtil.isEmpty(encryptPin)) {
                result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                result.setSetPin(encryptPin);
            } else {
                result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            }
        }
        callback.setPinResultCallBack(activity, result);
    }
}
