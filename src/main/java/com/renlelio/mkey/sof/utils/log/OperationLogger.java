package com.renlelio.mkey.sof.utils.log;

/** The operation log under the name the CSR callbacks use. */
public class OperationLogger {

    public static int logResult(String appName, String containerName, String userId, int operationType,
                                int result, String code, String desc) {
        return OperationLog.record(appName, containerName, userId, operationType, result, code, desc);
    }
}
