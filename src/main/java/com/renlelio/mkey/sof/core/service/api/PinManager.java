package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ForgetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/**
 * The PIN of the app on the device: set, verified (from the cache where it is fresh, else on the
 * PIN screen), changed, and locked after the configured retries.
 */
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

    // The names the SDK's callers use for the calls above.

    default void bindSession(long handle, String appId, String userName, String asyAlgName, String certAlias) {
        setSessionInfo(handle, appId, userName, asyAlgName, certAlias);
    }

    default void init(long handle, String appId, String userName, String asyAlgName, String certAlias) {
        setSessionInfo(handle, appId, userName, asyAlgName, certAlias);
    }

    default void initSession(long handle, String appId, String userName, String asyAlgName, String certAlias) {
        setSessionInfo(handle, appId, userName, asyAlgName, certAlias);
    }

    default void checkPinAsync(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void checkPinQueued(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void requestCachedPin(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void requestExportPin(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void runAsync(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void inputPinWithoutCache(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void submitCacheAsync(CheckPinResultCallBack callBack) {
        checkPin(callBack);
    }

    default void inputPinWithoutNoCache(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }

    default void requestImportPin(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }

    default void requestPinInput(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }

    default void runPinAsync(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }

    default void submitAsync(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }

    default void requestPin(SetPinResultCallBack callBack) {
        setPin(callBack);
    }

    default PinResultVo getPin(String pin, int pinCheckState) {
        return verifyPin(pin, pinCheckState);
    }

    default PinResultVo checkPin(String pin, int pinCheckState) {
        return verifyPin(pin, pinCheckState);
    }

    default void requestPin(CheckPinResultCallBack callBack) {
        runPinCheck(callBack);
    }
}
