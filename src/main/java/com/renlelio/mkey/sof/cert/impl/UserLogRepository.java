/*
 * Stores and reads user log records by passing each call to the DatabaseManager taken from the
 * service locator at construction, and returns its result unchanged.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.cert.api.UserLogApi;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.UserLogInfo;
import com.renlelio.mkey.sof.utils.DatabaseManager;

import java.util.List;

/**
 *   用户日志表操作接口实现。
 * */
public class UserLogRepository implements UserLogApi {

    private DatabaseManager dataService;

    /**
     * The field is null when construction starts, so the locator lookup always runs.
     */
    public UserLogRepository(){
        ServiceProvider serviceLocator = ServiceLocator.getInstance();
        if (dataService == null){
            this.dataService = serviceLocator.getDatabaseManager();
        }
    }

    @Override
    public int insertUserLog(UserLogInfo userLogInfo) {
        return dataService.insertUserLogInfo(userLogInfo);
    }

    @Override
    public int deleteUserLog(String userName) {
        return dataService.deleteUserLogByUserName(userName);
    }

    /**
     * Removes every row of user_log_info with one unconditional statement; the int from executeSql
     * is returned as is.
     */
    @Override
    public int clearUserLogs() {
        String delSql = "delete from user_log_info";
        return dataService.executeSql(delSql);
    }

    @Override
    public List<UserLogInfo> queryUserLogs() {
        return dataService.queryUserLogInfo();
    }

}
