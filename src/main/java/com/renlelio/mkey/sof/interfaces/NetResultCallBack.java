package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.NetResultVo;

public interface NetResultCallBack {
    void getSuccessResult(NetResultVo netResultVo);

    void getFailureResult(NetResultVo netResultVo);
}
