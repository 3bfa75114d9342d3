package com.renlelio.mkey.sof.utils.log;

import com.renlelio.mkey.sof.cert.impl.UserLogRepository;
import com.renlelio.mkey.sof.entity.UserLogInfo;
import com.renlelio.mkey.sof.utils.NetworkUtils;

/**
 * Writes each finished SDK operation to the user log table: who, which operation, its result
 * (1 success, 2 failure), the result code and, on failure, its description.
 */
public class OperationLog {

    public static int record(String appName, String containerName, String userId, int operationType,
                             int result, String code, String desc) {
        UserLogInfo info = new UserLogInfo();
        info.setBusinessUserName(userId);
        info.setOperation(operationType);
        info.setResult(result);
        info.setCode(code);
        info.setFailReason(desc);
        info.setOperationTime(NetworkUtils.getSystemTime());
        return new UserLogRepository().insertUserLog(info);
    }

    public static int log(String appName, String containerName, String userId, int operationType,
                          int result, String code, String desc) {
        return record(appName, containerName, userId, operationType, result, code, desc);
    }

    public static int saveLog(String appName, String containerName, String userId, int operationType,
                              int result, String code, String desc) {
        return record(appName, containerName, userId, operationType, result, code, desc);
    }

    public static int writeLog(String appName, String containerName, String userId, int operationType,
                               int result, String code, String desc) {
        return record(appName, containerName, userId, operationType, result, code, desc);
    }
}
