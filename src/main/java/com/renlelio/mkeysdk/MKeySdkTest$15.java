/*
 * Callback for a user-info update whose body is empty, so the returned result is ignored and no
 * outcome is checked.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

class MKeySdkTest$15 implements UpdateUserInfoCallBack {
    final MKeySdkTest outer;

    MKeySdkTest$15(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
    }
}
