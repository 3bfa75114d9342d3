/*
 * Callback for a second enterprise certificate re-application case, logging the description and
 * failing the test unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$14 implements ReApplyEnterpriseCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$14(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("证书补办返回结果描述", applyCertResultVo.getResultDesc());
        // Only a code of 0 lets the test pass.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
