/*
 * Callback for enterprise CSR generation that logs both the result code and its description, then
 * fails the test unless the code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$25 implements GenEnterpriseCSRCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$25(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void genEnterpriseCSRCallBack(GenCSRResultVo genCSRResultVo) {
        // The code is logged before the assertion so it is recorded even when the check fails.
        AppLog.e("------结果码-------->", new StringBuilder(String.valueOf(genCSRResultVo.getResultCode())).toString());
        AppLog.e("------结果描述-------->", genCSRResultVo.getResultDesc());
        Assert.assertEquals(genCSRResultVo.getResultCode(), 0);
    }
}
