/*
 * Checks TLS certificates by delegating each call to the platform's default X509 trust manager.
 * The constructor picks the first X509TrustManager from a TrustManagerFactory initialised with the
 * default trust store and fails if there is none. SystemTrustSocketFactory installs it in its
 * SSLContext, so server chains are accepted or rejected exactly as that default manager decides.
 */
package com.quararex.client.book.download;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    /**
     * Reference to the factory that created this manager; the checks below do not use it.
     */
    final SystemTrustSocketFactory owner;
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(SystemTrustSocketFactory owner)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.owner = owner;
        // delegate certificate checks to the platform's default trust store
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore tells the factory to use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Throwing here makes the SystemTrustSocketFactory constructor fail, which sends
        // HttpRequestManager to its fallback https factory.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] xcs, String string)
            throws CertificateException {
        systemTrustManager.checkClientTrusted(xcs, string);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] xcs, String string)
            throws CertificateException {
        // Any CertificateException from the platform manager propagates, which aborts the
        // handshake.
        systemTrustManager.checkServerTrusted(xcs, string);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
