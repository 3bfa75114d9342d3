package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.core.storage.dao.ContainerManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.List;

/**
 * The app's store of device, application, container and log records (the SQLite database).
 */
public interface AppInfoStore extends ContainerManager {
    @Override
    default int saveAppInfo(AppInfo appInfo) {
        return saveApp(appInfo);
    }

    @Override
    default int saveContainerInfo(ContainerInfo containerInfo) {
        return saveContainer(containerInfo);
    }

    int saveApp(AppInfo appInfo);

    int saveContainer(ContainerInfo containerInfo);

    int saveMKey(MKeyInfo mKeyInfo);

    int saveUserLog(UserLogInfo userLogInfo);

    boolean isStoreReady();

    boolean setAppFlag(String appName, int appState);

    boolean updateContainerStatus(String appName, String containerName, int keyType);

    ContainerInfo findContainer(String containerName, String appName);

    MKeyInfo getMKey();

    boolean hasCertificate(String containerName, String appName);

    List<ContainerInfo> listContainers(String containerName);

    boolean setAppStatus(String appName, int isappReset);

    boolean isCertValid(String userIdToCompare, String appName);

    boolean deleteUserLog(String containerName);

    int deleteContainer(String appName);

    int updateCertData(String appname, int certIndex, String certState);

    int linkContainer(String appname, String containerName);

    boolean setContainerFlag(String appName, int containerState);

    boolean setContainerState(String containerName, int appState);

    int updateApp(AppInfo appInfo);

    int deleteApp(String appName);

    AppInfo findApp(String appName);

    boolean updateContainerCertFlag(String appName, String keyID, int certFlag);

    boolean setContainerCertNo(String appname, String containerName, long certLen, int certIndex, String certData);

    // The names the SDK's callers use for the calls above.

    default int addContainer(ContainerInfo containerInfo) {
        return saveContainer(containerInfo);
    }

    default AppInfo getAppInfo(String appName) {
        return findApp(appName);
    }

    default AppInfo findAppInfo(String appName) {
        return findApp(appName);
    }

    default AppInfo findByAppName(String appName) {
        return findApp(appName);
    }

    default AppInfo getRecord(String appName) {
        return findApp(appName);
    }

    default int update(AppInfo appInfo) {
        return updateApp(appInfo);
    }

    default int updateAppInfo(AppInfo appInfo) {
        return updateApp(appInfo);
    }

    default MKeyInfo getMKeyInfo() {
        return getMKey();
    }

    default MKeyInfo getDeviceInfo() {
        return getMKey();
    }

    default ContainerInfo getContainerInfo(String appName, String containerName) {
        return findContainer(appName, containerName);
    }

    default ContainerInfo queryContainer(String appName, String containerName) {
        return findContainer(appName, containerName);
    }

    default boolean hasContainerInfo(String appName, String containerName) {
        return findContainer(appName, containerName) != null;
    }

    default boolean hasCert(String appName, String containerName) {
        return hasCertificate(appName, containerName);
    }

    default boolean isCertExist(String appName, String containerName) {
        return hasCertificate(appName, containerName);
    }

    /** A container with two key pairs holds an encryption certificate besides the signing one. */
    default boolean hasEncryptCert(String appName, String containerName) {
        ContainerInfo containerInfo = findContainer(appName, containerName);
        return containerInfo != null && containerInfo.getIsDouble() == 1;
    }

    /** Caches the PIN with the current time (isCertValid writes the cache). */
    default boolean cachePin(String appName, String pin) {
        return isCertValid(appName, pin);
    }

    default boolean savePin(String appName, String pin) {
        return isCertValid(appName, pin);
    }

    default boolean markPinVerified(String appName, int isPinSet) {
        return setAppStatus(appName, isPinSet);
    }

    default int deleteContainerInfo(String appName, String containerName) {
        return linkContainer(appName, containerName);
    }

    default int saveApplicationNo(String appName, int isUpload, String applicationNo) {
        return updateCertData(appName, isUpload, applicationNo);
    }

    default int saveApplyNo(String appName, int isUpload, String applicationNo) {
        return updateCertData(appName, isUpload, applicationNo);
    }

    default int updateAppStatus(String appName, int isUpload, String applicationNo) {
        return updateCertData(appName, isUpload, applicationNo);
    }

    default boolean getSaveFlag(String appName, String containerName, int certChangeFlag) {
        return updateContainerCertFlag(appName, containerName, certChangeFlag);
    }

    default boolean recordResult(String appName, String containerName, int certChangeFlag) {
        return updateContainerCertFlag(appName, containerName, certChangeFlag);
    }

    default boolean saveUpdateFlag(String appName, String containerName, int certChangeFlag) {
        return updateContainerCertFlag(appName, containerName, certChangeFlag);
    }

    default boolean updateCertFlag(String appName, String containerName, int certChangeFlag) {
        return updateContainerCertFlag(appName, containerName, certChangeFlag);
    }

    default boolean updateCertStatus(String appName, String containerName, int isCertImport) {
        return updateContainerStatus(appName, containerName, isCertImport);
    }

    default boolean updateCertStatus(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        return setContainerCertNo(appName, containerName, certNo, isCertExist, thresholdNo);
    }

    default boolean updateContainer(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        return setContainerCertNo(appName, containerName, certNo, isCertExist, thresholdNo);
    }

    default boolean updateContainerInfo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        return setContainerCertNo(appName, containerName, certNo, isCertExist, thresholdNo);
    }

    default boolean updateRecord(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        return setContainerCertNo(appName, containerName, certNo, isCertExist, thresholdNo);
    }

    default boolean saveKeyInfo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        return setContainerCertNo(appName, containerName, certNo, isCertExist, thresholdNo);
    }

    /** Marks the device record as registered with the server. */
    default boolean setContainerUsed(String mKeyId, int isUpload) {
        return setContainerState(mKeyId, isUpload);
    }

    default boolean setState(String mKeyId, int isUpload) {
        return setContainerState(mKeyId, isUpload);
    }

    default boolean updateDeviceStatus(String mKeyId, int isUpload) {
        return setContainerState(mKeyId, isUpload);
    }

    default ContainerInfo getAccountInfo(String appName, String containerName) {
        return findContainer(appName, containerName);
    }

    default ContainerInfo queryCertInfo(String appName, String containerName) {
        return findContainer(appName, containerName);
    }

    default int deleteContainer(String appName, String containerName) {
        return linkContainer(appName, containerName);
    }

    default boolean updateStatus(String mKeyId, int isUpload) {
        return setContainerState(mKeyId, isUpload);
    }
}
