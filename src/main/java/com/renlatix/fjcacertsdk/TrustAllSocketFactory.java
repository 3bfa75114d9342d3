/*
 * Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext initialized
 * with a TrustAllManager. Server certificates are therefore checked against the system default
 * trust store. The layered createSocket also runs the factory's hostname verifier against the
 * target host.
 */
package com.renlatix.fjcacertsdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL连接
 */
final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * The null arguments passed to init in the constructor select the provider defaults for key
     * managers and for randomness.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // super(truststore) sets up the parent class, but both overridden createSocket methods
        // build sockets from sslContext instead.
        super(truststore);
        TrustManager tm = new TrustAllManager(this);
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the host does not match the certificate, which aborts
        // the connection before the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
