/*
 * Callback for a certificate update that logs the result description and fails the test unless the
 * result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$5 implements UpdateCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$5(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("证书更新返回结果描述", applyCertResultVo.getResultDesc());
        // Any non-zero result code makes this check throw.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
