package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;

public interface GenEnterpriseCSRCallBack {
    void genEnterpriseCSRCallBack(GenCSRResultVo genCSRResultVo);
}
