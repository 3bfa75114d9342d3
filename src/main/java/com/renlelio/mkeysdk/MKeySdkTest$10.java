/*
 * Callback for a user certificate re-application that logs the result description and fails the
 * test unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$10 implements ReApplyUserCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$10(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("证书补办返回结果描述", applyCertResultVo.getResultDesc());
        // Zero is the only code accepted; any other value raises an assertion error.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
