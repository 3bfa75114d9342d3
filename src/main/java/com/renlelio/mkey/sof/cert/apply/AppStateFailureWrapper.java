package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

/** Hands the result of initialising after a "to be effective" answer on to the caller. */
class AppStateFailureWrapper implements InitializeCallBack {
    final AppStateResultCallBack owner;
    private final InitializeCallBack callBack;

    AppStateFailureWrapper(AppStateResultCallBack owner, InitializeCallBack callBack) {
        this.owner = owner;
        this.callBack = callBack;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        callBack.initializeCallBack(resultVo);
    }
}
