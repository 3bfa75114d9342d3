package com.renlelio.mkey.sof.core.store.local;

import com.renlelio.mkey.sof.core.service.api.AppInfoStore;

/** The local storage, the AppInfoStore under the manager's name. */
public interface StorageManager extends AppInfoStore {
}
