/*
 * Handles the server's reply to a certificate status change. On failure it reports the mapped
 * code, or unknown error when nothing maps, and logs it. On success with opType 10 it deletes the
 * container on the key device and then its local record. In that case it reports OK only if the
 * device deletion returned 0. Any other opType is reported as OK straight away, and the success
 * paths end in a success log entry.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class DeleteCertStatusCallback implements NetResultCallBack {
    final CertApplyImpl owner;

    private final UpdateCertStatusCallBack callback;
    private final int opType;
    private final ResultVo result;

    DeleteCertStatusCallback(CertApplyImpl owner,
                                     UpdateCertStatusCallBack callback,int opType,
                                     ResultVo result) {
        this.owner = owner;
        this.callback = callback;
        this.opType = opType;
        this.result = result;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        //2.处理结果
        ResultVo resultCode = NetResultConstant.transferSOFResultVo(netResultVo);
        // Unlike the apply callbacks, an unmapped failure here falls back to SAR_UNKNOWN_ERR
        // rather than apply-failed.
        if (resultCode == null) {
            resultCode = new ResultVo();
            resultCode.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            resultCode.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
        owner.containerName2=resultCode.getResultCode()+"";
        owner.certRequestData = resultCode.getResultDesc();
        // The failure path passes this mapped or newly built ResultVo, not the result object given
        // to the constructor.
        callback.updateCertStatusCallBack(resultCode);
        // 记录日志
        OperationLog.saveLog(owner.appName,owner.containerName,owner.userId,owner.operationType,2,owner.containerName2,owner.certRequestData);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        // 4.处理结果
        // 操作类型为10时同时删除容器及本地记录
        if (opType == 10) {
            // The device container is deleted first. The local record is removed only after that
            // succeeds, so a failed device deletion leaves the database row in place.
            int resultCode = owner.keyDevice.deleteContainer(owner.appHandle,owner.containerName);
            if (resultCode == 0) {
                // The row count rs is only written to the app log. The caller gets OK whatever it
                // is.
                int rs = owner.containerStore.deleteContainerInfo(owner.appName,owner.containerName);
                AppLog.error("-----删除数据库结果----->>", "..."+rs);
                result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                callback.updateCertStatusCallBack(result);
            } else {
                // On a device failure the device's return code is not forwarded; the caller sees
                // only SAR_UNKNOWN_ERR.
                result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                callback.updateCertStatusCallBack(result);
                // 记录日志
                OperationLog.saveLog(owner.appName,owner.containerName,owner.userId,owner.operationType,2,result.getResultCode()+"","删除容器失败");
                // Returning here skips the success log entry at the end of the method.
                return;
            }
        } else {
            result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // After this, both success branches fall through to one success log that records
            // SAR_OK as hexadecimal text.
            callback.updateCertStatusCallBack(result);
        }
        // 记录日志
        OperationLog.saveLog(owner.appName,owner.containerName,owner.userId,owner.operationType,1,Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),ResultCodeConstant.SAR_OK.getResultDesc());
    }
}
