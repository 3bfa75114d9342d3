package com.renlelio.mkey.sof.core.factory;

import com.renlelio.mkey.sof.cert.apply.CertService;
import com.renlelio.mkey.sof.core.business.sign.SignService;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.service.api.CertApplyApi;
import com.renlelio.mkey.sof.core.service.api.P7DataService;
import com.renlelio.mkey.sof.core.session.api.SessionKeyService;
import com.renlelio.mkey.sof.core.store.local.AppDao;
import com.renlelio.mkey.sof.core.store.local.ContainerStore;
import com.renlelio.mkey.sof.core.store.local.DeviceApi;
import com.renlelio.mkey.sof.core.store.local.StorageManager;

/**
 * The services under the names the key manager uses: the device, the stores, and the services
 * it hands each facade's session to (the "observers").
 */
public interface ServiceFactory {
    DeviceApi getDeviceApi();

    AppDao getAppDao();

    ContainerStore getContainerStore();

    StorageManager getStorageManager();

    CertService getCertService();

    CertApplyApi getCertOperObserver();

    SignService getSignatureObserver();

    AsymmetricCipher getAsymmetricObserver();

    SessionKeyService getSymmetricObserver();

    P7DataService getPkcs7Observer();
}
