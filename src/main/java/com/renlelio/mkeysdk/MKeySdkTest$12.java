/*
 * Initialization callback for a case expected to fail: it logs the result code and passes only
 * when the SDK reports the SAR_IN_DATA_ERR code.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$12 implements InitializeCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$12(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        AppLog.e("getResultCode", new StringBuilder(String.valueOf(resultVo.getResultCode())).toString());
        // Compares against the constant's numeric code, so a 0 or any other code fails the test.
        Assert.assertEquals(resultVo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }
}
