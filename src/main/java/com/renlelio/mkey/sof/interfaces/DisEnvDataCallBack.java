package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.DisEnvResultVo;

public interface DisEnvDataCallBack {
    void disEnvDataCallBack(DisEnvResultVo disEnvResultVo);
}
