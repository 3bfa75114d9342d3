/*
 * Callback for a certificate delay call that passes only on the SAR_IN_DATA_ERR code and logs
 * nothing, so a failure shows only the assertion's message.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;

import junit.framework.Assert;

class MKeySdkTest$8 implements DelayCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$8(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Expects the delay request to be rejected as SAR_IN_DATA_ERR.
        Assert.assertEquals(applyCertResultVo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }
}
