package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface UpdateEntInfoCallBack {
    void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo);
}
