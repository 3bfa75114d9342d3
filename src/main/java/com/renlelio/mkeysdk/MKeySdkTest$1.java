/*
 * Callback for an SDK initialization call that logs the returned result code and fails the test
 * unless that code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$1 implements InitializeCallBack {
    /**
     * Enclosing test instance, set by the constructor but never read by this callback.
     */
    final MKeySdkTest outer;

    MKeySdkTest$1(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // The int result code is turned into a String to serve as the log message.
        AppLog.e("getResultCode", new StringBuilder(String.valueOf(resultVo.getResultCode())).toString());
        Assert.assertEquals(resultVo.getResultCode(), 0);
    }
}
