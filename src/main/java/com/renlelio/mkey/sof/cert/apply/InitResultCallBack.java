/*
 * Receives the server's answer to the app verification sent by NetworkSofClient.initialize. A
 * failure becomes a ResultVo for the caller at once. A success starts the second step, an
 * app-state query whose answer AppStateResultCallBack handles.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

class InitResultCallBack implements NetResultCallBack {
    private final String appId;
    private final InitializeCallBack initCallBack;
    private final int appStateCode;
    final NetworkSofClient owner;

    InitResultCallBack(NetworkSofClient owner, String appId, InitializeCallBack initializeCallBack, int state) {
        this.owner = owner;
        this.appId = appId;
        this.initCallBack = initializeCallBack;
        this.appStateCode = state;
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // When transferSOFResultVo yields null for the network code, SAR_NOT_INITIALIZE is
        // reported instead, so the caller is still answered.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
        if (resultVo != null) {
            this.initCallBack.initializeCallBack(resultVo);
        } else {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            this.initCallBack.initializeCallBack(resultVo);
        }

    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        // mKeyId and appName are read from the client when the reply arrives, not captured from
        // initialize's arguments. appId is the uuid that initialize also sent to verifyApp.
        this.owner.certService2.queryAppState(this.appId, this.owner.mKeyId, this.owner.appName, new AppStateResultCallBack(this, this.appStateCode, this.initCallBack));
    }
}
