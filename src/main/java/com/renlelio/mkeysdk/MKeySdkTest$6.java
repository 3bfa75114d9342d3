/*
 * Callback for a second certificate update case, logging the description and failing the test
 * unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$6 implements UpdateCertCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$6(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
        AppLog.e("证书更新返回结果描述", applyCertResultVo.getResultDesc());
        Assert.assertEquals(applyCertResultVo.getResultCode(), 0);
    }
}
