/*
 * Handles the result of a PIN change entry. On success it takes the old and new PINs and either
 * passes them to the owner's reset path or checks and changes them locally; on any other result it
 * only records a failed operation in the log. It sets the owner's shared operationType first, so
 * the log entry and later owner calls see the modify-PIN type. On the local path the wrapped
 * callback is called only when the change succeeds.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ModifyPinResultHandler implements ResetPinResultCallBack {
    final PinManagerImpl owner;

    private final ResetPinResultCallBack callback;

    ModifyPinResultHandler(PinManagerImpl owner, ResetPinResultCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callBackResetPin(Context activity, PinResultVo result) {
        AppLog.e("------结果描述----->", "5");

        owner.operationType = OperationConstant.MODIFY_PIN;
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            String newPin = result.getNewPin();
            String oldPin = result.getOldPin();
            // The THRESHOLD path hands the wrapped callback to doResetPin; note that the new PIN
            // comes before the old one here but after it in changePinLocal.
            if (owner.asyName.equals("THRESHOLD")){

                AppLog.e("------结果描述----->", "6");
                owner.doResetPin(newPin, oldPin, callback);
            }else{

                AppLog.e("------结果描述----->", "7");
                PinResultVo changePinResultVo = owner.changePinLocal(oldPin, newPin);

                int resultCode = changePinResultVo.getResultCode();

                // A locked PIN shows a short message and closes the change screen without calling
                // the callback. A failed verify shows the returned description and leaves the
                // screen open. Any other code falls through with no output.
                if (resultCode == ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()) {
                    Toast.makeText(activity,"证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
                    ChangePinActivity.closeActivity();
                    return;
                } else if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {

                    AppLog.e("------checkWithPin结果描述----->", "-->>成功");

                    callback.callBackResetPin(activity, changePinResultVo);
                    ChangePinActivity.closeActivity();
                } else if (resultCode == ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()) {
                    
                    AppLog.e("------checkWithPin结果描述----->", "-->>失败");
                    final Toast toast = Toast.makeText(activity, changePinResultVo.getResultDesc(), Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
            }

        } else {
            // The result code is logged in hexadecimal, so code 26 is written as "1a".
            OperationLog.record(owner.appId, owner.certAlias, owner.userName, owner.operationType, 2,
                    Integer.toString(result.getResultCode(), 16), result.getResultDesc());
        }
    }
}
