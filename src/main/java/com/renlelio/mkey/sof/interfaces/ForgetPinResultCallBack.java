package com.renlelio.mkey.sof.interfaces;

public interface ForgetPinResultCallBack {
}
