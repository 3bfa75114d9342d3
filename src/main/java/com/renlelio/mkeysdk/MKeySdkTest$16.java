/*
 * Callback for an enterprise-info update that checks only the result code, failing the test unless
 * it is 0; nothing is logged.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;

import junit.framework.Assert;

class MKeySdkTest$16 implements UpdateEntInfoCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$16(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
