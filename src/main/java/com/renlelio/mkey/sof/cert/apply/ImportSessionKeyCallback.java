/*
 * Passes the import result unchanged to the wrapped callback. Although it implements the export
 * callback type, SessionKeyImpl.importSessionKey uses it to wrap the caller's callback before the
 * base class requests a PIN.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

/**
 * 将导入会话密钥的异步结果转发给调用方回调
 */
class ImportSessionKeyCallback implements ExportSessionKeyCallBack {


    private final ExportSessionKeyCallBack callback;
    final SessionKeyImpl outer;

    /**
     * 初始化回调函数
     *
     * @param callback 回调函数
     */
    ImportSessionKeyCallback(SessionKeyImpl outer, ExportSessionKeyCallBack callback) {
        this.outer = outer;
        this.callback = callback;
    }


    @Override
    public void exportSessionKeyCallBack(ResultVo result) {
        callback.exportSessionKeyCallBack(result);
    }
}
