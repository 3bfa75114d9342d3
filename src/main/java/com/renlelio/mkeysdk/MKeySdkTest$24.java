/*
 * Callback for user CSR generation that logs the result description and fails the test unless the
 * result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$24 implements GenUserCSRCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$24(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void genUserCSRCallBack(GenCSRResultVo genCSRResultVo) {
        AppLog.e("---******结果描述*******--->", genCSRResultVo.getResultDesc());
        // Only the code is checked; the generated request itself is not inspected.
        Assert.assertEquals(genCSRResultVo.getResultCode(), 0);
    }
}
