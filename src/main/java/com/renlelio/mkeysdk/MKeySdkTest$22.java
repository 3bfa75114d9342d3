/*
 * Callback for a third certificate status update case that prints code and description and never
 * asserts, leaving the outcome unchecked.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;

class MKeySdkTest$22 implements UpdateCertStatusCallBack {
    final MKeySdkTest outer;

    MKeySdkTest$22(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void updateCertStatusCallBack(ResultVo resultVo) {
        System.out.println("----------->>结束" + resultVo.getResultCode());
        System.out.println("----------->>结束" + resultVo.getResultDesc());
    }
}
