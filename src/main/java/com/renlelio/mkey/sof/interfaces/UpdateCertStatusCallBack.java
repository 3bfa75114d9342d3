package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface UpdateCertStatusCallBack {
    void updateCertStatusCallBack(ResultVo resultVo);
}
