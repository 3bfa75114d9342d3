package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

/** Reports the server's check of the SMS verification code as the white-list result. */
class CheckWhiteListVerifyCallback implements NetResultCallBack {
    final PhoneVerifyCodeCallback parent;
    private final CheckWhiteListCallBack callback;

    CheckWhiteListVerifyCallback(PhoneVerifyCodeCallback parent, CheckWhiteListCallBack callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        ResultVo resultVo = new ResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        callback.checkWhiteListCallBack(resultVo);
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        callback.checkWhiteListCallBack(NetResultConstant.transferSOFResultVo(netResultVo));
    }
}
