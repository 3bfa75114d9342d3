package com.renlelio.mkey.sof.core.factory;

import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.service.api.CertCipher;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.core.service.api.CertificateService;
import com.renlelio.mkey.sof.core.service.api.PinManager;
import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 * Hands out the SDK's services, one instance each.
 */
public interface ServiceProvider {
    /** Makes sure the database is open. */
    void init();

    DatabaseManager getDatabaseManager();

    AppInfoStore getAppInfoStore();

    CertCipher getCertCipher();

    CertApi getCertApi();

    CertParser getCertParser();

    PinManager getPinManager();

    P7Codec getP7Codec();

    CertificateService getCertificateService();

    // The names the SDK's callers use for the calls above.

    default AppInfoStore getContainerStore() {
        return getAppInfoStore();
    }

    default CertCipher getKeyDevice() {
        return getCertCipher();
    }

    default CertApi getCertRequester() {
        return getCertApi();
    }

    default CertificateService getConfigManager() {
        return getCertificateService();
    }
}
