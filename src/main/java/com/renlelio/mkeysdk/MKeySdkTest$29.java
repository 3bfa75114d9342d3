/*
 * Callback for a signing call that logs its description under a tag marked P7 and fails the test
 * unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$29 implements SignDataCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$29(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void signDataCallBack(SignResultVo signResultVo) {
        AppLog.e("------P7结果描述----->", signResultVo.getResultDesc());
        Assert.assertEquals(signResultVo.getResultCode(), 0);
    }
}
