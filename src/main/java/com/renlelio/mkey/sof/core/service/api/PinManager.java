package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ForgetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

public interface PinManager {
    PinResultVo getPinLockState(String tempPin);

    PinResultVo verifyPin(String pin, int pinCheckState);

    PinResultVo changePin(String businessNo, Long id, String appId, String asyAlgName, String userName, String oldPin, String newPin);

    void setSessionInfo(long handle, String appId, String userName, String asyAlgName, String certAlias);

    void setContext(Context context);

    void checkPin(CheckPinResultCallBack checkPinResultCallBack);

    void forgetPin(ForgetPinResultCallBack forgetPinResultCallBack);

    void forgetPinWithKey(String oldPin, ForgetPinResultCallBack forgetPinResultCallBack);

    void resetPin(ResetPinResultCallBack resetPinResultCallBack);

    void setPin(SetPinResultCallBack setPinResultCallBack);

    void runPinCheck(CheckPinResultCallBack checkPinResultCallBack);

    void handleForgetPin(ForgetPinResultCallBack forgetPinResultCallBack);

    void startResetPin(ResetPinResultCallBack resetPinResultCallBack);
}
