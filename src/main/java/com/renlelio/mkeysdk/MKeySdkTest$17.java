/*
 * Callback for a session-key export that prints the result code and description to standard output
 * without any assertion, so the test passes whatever the outcome.
 */
package com.renlelio.mkeysdk;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class MKeySdkTest$17 implements ExportSessionKeyCallBack {
    final MKeySdkTest outer;

    MKeySdkTest$17(MKeySdkTest mKeySdkTest) {
        this.outer = mKeySdkTest;
    }

    @Override
    public void exportSessionKeyCallBack(ResultVo resultVo) {
        System.out.println("----sessionKey-------->>" + resultVo.getResultCode());
        System.out.println("----sessionKey-------->>" + resultVo.getResultDesc());
    }
}
