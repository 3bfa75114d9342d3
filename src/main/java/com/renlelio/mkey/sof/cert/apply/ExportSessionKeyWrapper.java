/*
 * Passes the export result unchanged to the callback it wraps. SessionKeyImpl.exportSessionKey
 * builds one around the caller's callback and hands it to the base class, and the outer object is
 * only stored.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

/**
 * 将导出会话密钥的异步结果转发给调用方回调
 */
class ExportSessionKeyWrapper implements ExportSessionKeyCallBack {


    final SessionKeyImpl outer;
    private final ExportSessionKeyCallBack callback;

    /**
     * @param callback 回调对象
     */
    ExportSessionKeyWrapper(SessionKeyImpl outer, ExportSessionKeyCallBack callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void exportSessionKeyCallBack(ResultVo result) {
        callback.exportSessionKeyCallBack(result);
    }
}
