package com.renlelio.mkey.sof.core.store.local;

import com.renlelio.mkey.sof.core.service.api.AppInfoStore;

/** The container records, the AppInfoStore under the manager's name. */
public interface ContainerStore extends AppInfoStore {
}
