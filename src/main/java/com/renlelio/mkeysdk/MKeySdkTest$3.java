/*
 * Callback for an enterprise certificate application that logs the result description and fails
 * the test unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$3 implements ApplyEnterpriseCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$3(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("申请证书返回结果描述", applyCertResultVo.getResultDesc());
        // Only a code of 0 lets the test pass.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
