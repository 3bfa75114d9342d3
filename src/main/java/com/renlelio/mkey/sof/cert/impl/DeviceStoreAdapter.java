/*
 * Backs three local-store interfaces with one DatabaseManager taken from the ServiceLocator
 * singleton at construction. Most methods forward to a single gateway call. Int results pass
 * through unchanged, most boolean results are true only when the gateway reports more than zero
 * affected rows, and the find methods return the first row of a query or null. hasCertificate
 * builds on findContainer, reading the container's certificate flag.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.store.local.AppDao;
import com.renlelio.mkey.sof.core.store.local.ContainerStore;
import com.renlelio.mkey.sof.core.store.local.StorageManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.DatabaseManager;
import com.renlelio.mkey.sof.utils.ParamUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 设备存储接口绑定
 */
public class DeviceStoreAdapter implements AppDao, ContainerStore, StorageManager {
    private DatabaseManager gateway; // 数据转换

    /**
     * 构造函数，初始化参数
     */
    public DeviceStoreAdapter() {
        ServiceProvider serviceLocator = ServiceLocator.getInstance();
        // The field has no initializer, so the lookup always runs on a new instance.
        if (gateway == null) {
            gateway = serviceLocator.getDatabaseManager();
        }
    }

    @Override
    public int saveApp(AppInfo appInfo) {
        // Returns the gateway's int as given; this class adds no meaning to it.
        return gateway.insertAppInfo(appInfo);
    }

    @Override
    public int saveContainer(ContainerInfo containerInfo) {
        return gateway.insertContainerInfo(containerInfo);
    }

    @Override
    public int saveMKey(MKeyInfo mKeyInfo) {
        return gateway.insertMKeyInfo(mKeyInfo);
    }

    @Override
    public int saveUserLog(UserLogInfo userLogInfo) {
        return gateway.insertUserLogInfo(userLogInfo);
    }

    @Override
    public boolean isStoreReady() {
        // Each call runs initDatabase again and returns its answer.
        return gateway.initDatabase();
    }

    // 更新数据库中的APP数据，使数据是否有效标志失效
    @Override
    public boolean setAppFlag(String appName, int appState) {
        // Zero updated rows, for instance when no app has that name, gives false.
        return gateway.updateAppStatus(appName, appState) > 0;
    }

    @Override
    public boolean updateContainerStatus(String appName, String containerName, int keyType) {
        return gateway.updateContainerIsCertImport(appName, containerName, keyType) > 0;
    }

    @Override
    public ContainerInfo findContainer(final String containerName, final String appName) {
        List<ContainerInfo> ciList = gateway.queryContainerInfo(containerName, appName);
        // Logs the list at error level before use.
        AppLog.error("ciList", "集合是否有值" + ciList);
        // With several matches only the first, in query order, is returned; no match gives null.
        if (!ciList.isEmpty()) {
            return ciList.get(0);
        }
        return null;
    }

    @Override
    public MKeyInfo getMKey() {
        return gateway.queryMKeyInfo();
    }

    @Override
    public boolean hasCertificate(final String containerName, final String appName) {
        boolean isCertExist = false;
        ContainerInfo containerInfo = findContainer(containerName, appName);
        if (null != containerInfo) {
            // A record with an empty container name counts as having no certificate, whatever its
            // flag; otherwise any nonzero isCertExist, such as 1, gives true.
            if (!ParamUtil.isEmpty(containerInfo.getContainerName())) {
                isCertExist = (containerInfo.getIsCertExist() != 0);
            }
        }
        return isCertExist;
    }

    @Override
    public List<ContainerInfo> listContainers(final String containerName) {
        // The argument, named containerName, is passed as the app name for the query.
        return gateway.queryContainerInfosByAppName(containerName);
    }

    @Override
    public boolean setAppStatus(String appName, int isappReset) {
        return gateway.updateAppIsPinSet(appName, isappReset) > 0;
    }

    @Override
    public boolean isCertValid(String userIdToCompare, String appName) {
        // Either value empty returns false before the database is touched.
        if(ParamUtil.isEmpty(appName)||ParamUtil.isEmpty(userIdToCompare)){
            return false;
        }
        // PinManagerImpl.checkPin reads the cache time as yyyyMMddHHmmss
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        if(ParamUtil.isEmpty(time)){
            return false;
        }
        // 刷新缓存
        return gateway.updateAppPinCache(userIdToCompare,appName,time) > 0;
    }

    @Override
    public boolean deleteUserLog(String containerName) {
        // Passes containerName as the first argument and empty strings as app name and time to the
        // same pin-cache update isCertValid uses; true when a row changed.
        return gateway.updateAppPinCache(containerName,"","") > 0;
    }

    @Override
    public void finalize() {
    }

    @Override
    public int deleteContainer(String appName) {
        return gateway.deleteContainersByAppName(appName);
    }

    @Override
    public int updateCertData(String appname, int certIndex, String certState) {
        return gateway.updateAppInfoIsUpload(appname,  certIndex,certState);
    }

    @Override
    public int linkContainer(String appname, String containerName) {
        // Calls deleteContainerInfo with both names and returns its count unchanged.
        return gateway.deleteContainerInfo(appname, containerName);
    }

    @Override
    public boolean setContainerFlag(String appName, int containerState) {
        // Updates the mkey status keyed by app name; true when a row changed.
        return  gateway.updateMkeyStatus(appName,containerState) > 0;
    }

    @Override
    public boolean setContainerState(String containerName, int appState) {
        return  gateway.updateMkeyIsUpload(containerName, appState) > 0;
    }

    public int storeMKey(MKeyInfo mKeyInfo) {
        return gateway.insertMKeyInfo(mKeyInfo);
    }

    @Override
    public int updateApp(AppInfo appInfo) {
        return gateway.updateAppInfo(appInfo);
    }

    @Override
    public int deleteApp(String appName) {
        return gateway.deleteAppInfo(appName);
    }

    @Override
    public AppInfo findApp(String appName) {
        // First matching app, or null when the query returns none.
        List<AppInfo> appInfos = gateway.queryAppInfo(appName);
        if(!appInfos.isEmpty()){
            return appInfos.get(0);
        }
        return null;
    }

    @Override
    public boolean updateContainerCertFlag(String appName, String keyID, int certFlag) {
        return gateway.updateContainerCertChangeFlag(appName,keyID,certFlag)>0;
    }

    @Override
    public boolean setContainerCertNo(String appname, String containerName, long certLen, int certIndex, String certData) {
        return gateway.updateContainerCertNo(appname, containerName, certLen, certIndex, certData) > 0;
    }

    @Override
    public int clearAllContainers() {
        // Raw SQL with no WHERE clause deletes every container row for every app, and executeSql's
        // result is returned as given.
        return gateway.executeSql("delete from container_info");
    }
}
