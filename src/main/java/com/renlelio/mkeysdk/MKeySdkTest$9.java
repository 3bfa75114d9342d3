/*
 * Callback for a certificate delay call that passes only when the result code is exactly
 * 184549402, given as a literal rather than a named constant.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;

import junit.framework.Assert;

class MKeySdkTest$9 implements DelayCertCallBack {
    final MKeySdkTest outer;

    MKeySdkTest$9(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Compared as an int; 0 or any other code fails the test.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 184549402);
    }
}
