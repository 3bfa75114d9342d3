package com.renlelio.mkey.sof.core.storage.dao;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;

/** Stores application and container records (the AppInfoStore under the test's names). */
public interface ContainerManager {
    int saveAppInfo(AppInfo appInfo);

    int saveContainerInfo(ContainerInfo containerInfo);
}
