/*
 * Callback for a second user certificate re-application case, logging the result description and
 * failing the test unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$11 implements ReApplyUserCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$11(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("证书补办返回结果描述", applyCertResultVo.getResultDesc());
        // Any non-zero result code makes this check throw.
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
