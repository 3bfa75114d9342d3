package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.List;

public interface AppInfoStore {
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
}
