/*
 * Callback for a private-key decryption call that logs the result description and fails the test
 * unless the result code is 0.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import junit.framework.Assert;

class MKeySdkTest$18 implements PriKeyDecryptCallBack {
    /**
     * Enclosing test instance, held but not used here.
     */
    final MKeySdkTest outer;

    MKeySdkTest$18(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void priKeyDecryptCallBack(AsymdencryptResultVo asymdencryptResultVo) {
        AppLog.e("asymdencryptResultVo", asymdencryptResultVo.getResultDesc());
        // Only the code is checked; the decrypted content is not inspected.
        Assert.assertEquals(asymdencryptResultVo.getResultCode(), 0);
    }
}
