package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;

public interface PriKeyDecryptCallBack {
    void priKeyDecryptCallBack(AsymdencryptResultVo asymdencryptResultVo);
}
