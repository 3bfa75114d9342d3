/*
 * Handles the server's answer to the app-state query that InitResultCallBack starts, and settles
 * initialization. It either passes the device and server states to the client's checkInitState, or
 * reports a failure ResultVo to the caller's InitializeCallBack.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

class AppStateResultCallBack implements NetResultCallBack {
    private final int appState;
    private final InitializeCallBack callBack;
    final InitResultCallBack owner;

    AppStateResultCallBack(InitResultCallBack owner, int appState, InitializeCallBack operateResultCallBack) {
        this.owner = owner;
        this.appState = appState;
        this.callBack = operateResultCallBack;
    }

    @Override
    public void getFailureResult(NetResultVo result) {
        // A failure with code NET_APP_TO_BE_EFFECTIVE still carries states, so it gets the same
        // state check as a success, only with a failure wrapper.
        if (result.getResultCode().equals(NetResultConstant.NET_APP_TO_BE_EFFECTIVE.getResultCode())) {
            // Both states arrive as strings; Integer.parseInt throws NumberFormatException if
            // either is null or not a decimal number, and nothing here catches it.
            int mKeyState = Integer.parseInt(result.getMkeyState());
            int netAppState = Integer.parseInt(result.getApplicationState());
            this.owner.owner.checkInitState(mKeyState, netAppState, this.appState,
                    new AppStateFailureWrapper(this, callBack));
        } else {
            ResultVo resultVo = NetResultConstant.transferSOFResultVo(result);
            if (resultVo != null) {
                this.callBack.initializeCallBack(resultVo);
            } else {
                // When the network reply maps to no SOF result, SAR_NOT_INITIALIZE is reported so
                // the caller still gets an answer.
                resultVo = new ResultVo();
                resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
                this.callBack.initializeCallBack(resultVo);
            }
        }
    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        int mKeyState = Integer.parseInt(result.getMkeyState());
        int netAppState = Integer.parseInt(result.getApplicationState());
        // appState is the local state that initializeBase returned before the network calls began;
        // it is compared with the two server-reported states.
        this.owner.owner.checkInitState(mKeyState, netAppState, this.appState,
                new AppStateSuccessWrapper(this, callBack));
    }
}
