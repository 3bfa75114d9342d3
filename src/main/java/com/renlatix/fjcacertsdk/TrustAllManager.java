/*
 * Wraps the platform's default X509 trust manager, taken from a TrustManagerFactory with the
 * default algorithm. All three X509TrustManager methods delegate unchanged to that manager, so
 * certificate chains are validated as the system default would validate them.
 */
package com.renlatix.fjcacertsdk;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager{
    private final TrustAllSocketFactory owner;
    // 使用系统默认的证书校验
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustAllSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
        this.owner=owner;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust store rather than one
        // supplied by the app.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // getTrustManagers can return several managers and the first X509TrustManager is used. If
        // there is none, construction fails with KeyStoreException, which the
        // TrustAllSocketFactory constructor passes on.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.defaultTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
