package com.renlelio.mkey.sof.core.factory.impl;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CertificateViewService;
import com.renlelio.mkey.sof.cert.apply.AsymCryptoImpl;
import com.renlelio.mkey.sof.cert.apply.CertApplyImpl;
import com.renlelio.mkey.sof.cert.apply.CertService;
import com.renlelio.mkey.sof.cert.apply.DisEnvDataClient;
import com.renlelio.mkey.sof.cert.apply.NetworkSofClient;
import com.renlelio.mkey.sof.cert.apply.PinManagerImpl;
import com.renlelio.mkey.sof.cert.apply.SessionKeyImpl;
import com.renlelio.mkey.sof.cert.apply.SignatureProcessor;
import com.renlelio.mkey.sof.cert.impl.CertApiClient;
import com.renlelio.mkey.sof.cert.impl.CertInfoParser;
import com.renlelio.mkey.sof.cert.impl.DeviceStoreAdapter;
import com.renlelio.mkey.sof.cert.impl.P7SignatureProcessor;
import com.renlelio.mkey.sof.cert.impl.SoftSkfApi;
import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.core.business.sign.SignService;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.factory.ServiceFactory;
import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.service.api.CertApplyApi;
import com.renlelio.mkey.sof.core.service.api.CertParser;
import com.renlelio.mkey.sof.core.service.api.CertificateService;
import com.renlelio.mkey.sof.core.service.api.KeyCacheService;
import com.renlelio.mkey.sof.core.service.api.P7DataService;
import com.renlelio.mkey.sof.core.session.api.SessionKeyService;
import com.renlelio.mkey.sof.core.store.local.AppDao;
import com.renlelio.mkey.sof.core.store.local.ContainerStore;
import com.renlelio.mkey.sof.core.store.local.DeviceApi;
import com.renlelio.mkey.sof.core.store.local.StorageManager;
import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 * The SDK's one service provider. getInstance(Context) gives it the app's context, which the
 * services need (the database, the device's files, the server, the screens); each service is
 * made on first use and then shared.
 */
public class ServiceLocator implements ServiceProvider, ServiceFactory {
    private static ServiceLocator instance;
    private Context context;
    private DatabaseManager databaseManager;
    private DeviceStoreAdapter store;
    private SoftSkfApi device;
    private CertApiClient certApi;
    private CertInfoParser certParser;
    private PinManagerImpl pinManager;
    private P7SignatureProcessor p7Codec;
    private CertificateViewService certificateService;
    private CertApplyImpl certApplyApi;
    private SignatureProcessor signService;
    private AsymCryptoImpl asymmetricCipher;
    private SessionKeyImpl sessionKeyService;
    private DisEnvDataClient p7DataService;
    private NetworkSofClient keyCacheService;

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        ServiceLocator locator = getInstance();
        if (locator.context == null && context != null) {
            locator.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return locator;
    }

    @Override
    public void init() {
        getDatabaseManager();
    }

    @Override
    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(context);
        }
        return databaseManager;
    }

    @Override
    public synchronized DeviceStoreAdapter getAppInfoStore() {
        if (store == null) {
            store = new DeviceStoreAdapter();
        }
        return store;
    }

    @Override
    public ContainerStore getContainerStore() {
        return getAppInfoStore();
    }

    @Override
    public AppDao getAppDao() {
        return getAppInfoStore();
    }

    @Override
    public StorageManager getStorageManager() {
        return getAppInfoStore();
    }

    @Override
    public synchronized DeviceApi getCertCipher() {
        if (device == null) {
            device = new SoftSkfApi();
        }
        return device;
    }

    @Override
    public DeviceApi getDeviceApi() {
        return getCertCipher();
    }

    @Override
    public synchronized CertApi getCertApi() {
        if (certApi == null) {
            certApi = new CertApiClient(context);
        }
        return certApi;
    }

    public CertApi getNetService() {
        return getCertApi();
    }

    @Override
    public synchronized CertParser getCertParser() {
        if (certParser == null) {
            certParser = new CertInfoParser();
        }
        return certParser;
    }

    @Override
    public synchronized CertService getPinManager() {
        if (pinManager == null) {
            pinManager = new PinManagerImpl(context);
        }
        return pinManager;
    }

    @Override
    public CertService getCertService() {
        return getPinManager();
    }

    @Override
    public synchronized P7Codec getP7Codec() {
        if (p7Codec == null) {
            p7Codec = new P7SignatureProcessor();
        }
        return p7Codec;
    }

    @Override
    public synchronized CertificateService getCertificateService() {
        if (certificateService == null) {
            certificateService = new CertificateViewService();
        }
        return certificateService;
    }

    public synchronized CertApplyApi getCertApplyApi() {
        if (certApplyApi == null) {
            certApplyApi = new CertApplyImpl(context);
        }
        return certApplyApi;
    }

    @Override
    public CertApplyApi getCertOperObserver() {
        return getCertApplyApi();
    }

    public synchronized SignService getSignService() {
        if (signService == null) {
            signService = new SignatureProcessor(context);
        }
        return signService;
    }

    @Override
    public SignService getSignatureObserver() {
        return getSignService();
    }

    public synchronized AsymmetricCipher getAsymmetricCipher() {
        if (asymmetricCipher == null) {
            asymmetricCipher = new AsymCryptoImpl();
        }
        return asymmetricCipher;
    }

    @Override
    public AsymmetricCipher getAsymmetricObserver() {
        return getAsymmetricCipher();
    }

    public synchronized SessionKeyService getSessionKeyService() {
        if (sessionKeyService == null) {
            sessionKeyService = new SessionKeyImpl();
        }
        return sessionKeyService;
    }

    @Override
    public SessionKeyService getSymmetricObserver() {
        return getSessionKeyService();
    }

    public synchronized P7DataService getP7DataService() {
        if (p7DataService == null) {
            p7DataService = new DisEnvDataClient();
        }
        return p7DataService;
    }

    @Override
    public P7DataService getPkcs7Observer() {
        return getP7DataService();
    }

    public synchronized KeyCacheService getKeyCacheService() {
        if (keyCacheService == null) {
            keyCacheService = new NetworkSofClient(context);
        }
        return keyCacheService;
    }

    public CertApplyApi getCertStatusService() {
        return getCertApplyApi();
    }
}
