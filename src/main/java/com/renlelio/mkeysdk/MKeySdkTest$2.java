/*
 * Callback for a data-signing call that fails the test unless the result code is 0, without
 * logging anything.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

import junit.framework.Assert;

class MKeySdkTest$2 implements SignDataCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$2(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void signDataCallBack(SignResultVo signResultVo) {
        Assert.assertEquals(signResultVo.getResultCode(), 0);
    }
}
