/*
 * Callback for a user certificate application that logs the result description and fails the test
 * unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$26 implements ApplyUserCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$26(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("申请证书返回结果描述", applyCertResultVo.getResultDesc());
        // Any non-zero result code makes this check throw.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
