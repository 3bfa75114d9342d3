package com.renlelio.mkey.sof.core.store.local;

import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.entity.MKeyInfo;

/** The app's store of device, application and container records, under the manager's names. */
public interface AppDao extends AppInfoStore {
    int clearAllContainers();


    default int saveMKeyInfo(MKeyInfo mKeyInfo) {
        return saveMKey(mKeyInfo);
    }



    default boolean containerExists(String appName, String containerName) {
        return findContainer(appName, containerName) != null;
    }

    default int countContainers(String appName) {
        return listContainers(appName).size();
    }

    default boolean updateAppStatus(String appName, int appStatus) {
        return setAppFlag(appName, appStatus);
    }

    default boolean updateMKeyStatus(String mKeyId, int mKeyStatus) {
        return setContainerFlag(mKeyId, mKeyStatus);
    }

    /** Marks the device as registered with the server. */
    default boolean updateMKeyInitFlag(String mKeyId, int flag) {
        return setContainerState(mKeyId, flag);
    }

    default int deleteAppInfo(String appName) {
        return deleteApp(appName);
    }

    default int deleteContainerInfo(String appName) {
        return deleteContainer(appName);
    }
}
