package com.renlelio.mkey.sof.core.cert.api;

import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.List;

public interface UserLogApi {
    int insertUserLog(UserLogInfo userLogInfo);

    int deleteUserLog(String userName);

    int clearUserLogs();

    List<UserLogInfo> queryUserLogs();
}
