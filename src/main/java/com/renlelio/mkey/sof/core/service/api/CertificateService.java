package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/** Opens the SDK's screens: PIN input, setting and changing the PIN, the white-list check. */
public interface CertificateService {
    void execute(Context context, CheckPinResultCallBack callBack);

    void execute(Context context, SetPinResultCallBack callBack);

    void execute(Context context, ResetPinResultCallBack callBack);

    void queryPhone(Context context, WhiteListPhoneCallBack callBack);

    void showPhoneVerify(Context context, VertificationCodeBack callBack);
}
