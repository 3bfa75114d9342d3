/*
 * Callback for a certificate delay call whose body is empty, so the result is ignored and nothing
 * is checked.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;

class MKeySdkTest$7 implements DelayCertCallBack {
    final MKeySdkTest outer;

    MKeySdkTest$7(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
    }
}
