package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface ApplyEnterpriseCertCallBack {
    void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo);
}
