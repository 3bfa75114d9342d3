package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

/**
 * Wraps the caller's callback for PIN input. An empty PIN starts the reset flow, "1" does nothing,
 * and any other PIN is verified. The caller is called back only on verified success or a non-OK
 * input result.
 */
class CheckPinResultHandler implements CheckPinResultCallBack {
    final PinManagerImpl owner;

    private final CheckPinResultCallBack callback;

    CheckPinResultHandler(PinManagerImpl owner, CheckPinResultCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void checkPinResultCallBack(Context activity, PinResultVo result) {

        AppLog.e("------结果描述----->", "3");

        String pin = result.getSetPin();
        // Cleared before branching, so every path, the reset one included, sees the cache flag as
        // false.
        result.setCacheEffective(false);
        if (pin.equals("")) {
            // The reset flow and later toasts use owner.context, so it must be set before
            // startResetPin.
            owner.context = activity;
            owner.startResetPin(new ResetPinResultCallBack() {
                @Override
                public void callBackResetPin(final Context activity, final PinResultVo result) {

                    // Only result code 0 closes the change-PIN screen; any other code leaves it
                    // open with the error shown.
                    if (result.getResultCode() == 0) {

                        Toast.makeText(activity, "修改pin码成功", Toast.LENGTH_LONG).show();
                        ChangePinActivity.closeActivity();

                    } else {
                        final Toast toast = Toast.makeText(activity, result.getResultDesc(), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });

            return;
        }
        if (!pin.equals("1")) {

            AppLog.e("------结果描述----->", "4");

            int resultCode = result.getResultCode();
            if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
                PinResultVo verifyResult = owner.verifyPin(pin, 1);
                int code = verifyResult.getResultCode();

                AppLog.e("------结果描述----->", "-->>" + code);

                // A locked PIN closes the input screen without calling the caller back.
                if (code == ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()) {
                    Toast.makeText(owner.context,"证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
                    InputPinActivity.closeActivity();
                    return;

                } else if (code == ResultCodeConstant.SAR_OK.getResultCode()) {

                    AppLog.e("------checkWithPin结果描述----->", "-->>成功");

                    callback.checkPinResultCallBack(owner.context, verifyResult);
                    InputPinActivity.closeActivity();
                } else if (code == ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()) {
                    // A failed check keeps the input screen open for another try. Codes other than
                    // these three neither call back nor close the screen.
                    Toast.makeText(activity, verifyResult.getResultDesc(),Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                // The input result is passed on unchanged, with no verification.
                callback.checkPinResultCallBack(owner.context, result);
            }
        }
    }
}
