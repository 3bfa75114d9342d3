package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface CheckWhiteListCallBack {
    void checkWhiteListCallBack(ResultVo resultVo);
}
