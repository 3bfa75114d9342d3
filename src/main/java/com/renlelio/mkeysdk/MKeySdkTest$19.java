/*
 * Callback for DisEnvDataCallBack results that logs the result description and fails the test
 * unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$19 implements DisEnvDataCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$19(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void disEnvDataCallBack(DisEnvResultVo disEnvResultVo) {
        AppLog.e("返回的结果", disEnvResultVo.getResultDesc());
        // Only the code is checked, not any returned data.
        Assert.assertEquals(disEnvResultVo.getResultCode(), 0);
    }
}
