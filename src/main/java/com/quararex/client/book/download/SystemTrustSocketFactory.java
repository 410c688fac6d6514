/*
 * Supplies https sockets from its own TLS SSLContext, whose only trust manager is
 * SystemTrustManager, instead of the parent class's context. The key store given to the parent
 * constructor is not what decides server trust here. Layered sockets are checked with the
 * configured hostname verifier before being returned.
 */
package com.quararex.client.book.download;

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

public final class SystemTrustSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    public SystemTrustSocketFactory(KeyStore keyStore)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        // No key managers and the default SecureRandom are used, so no client certificate is
        // offered.
        this.sslContext.init(null, new TrustManager[] { new SystemTrustManager(this) }, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // Verification runs after the socket is created, and a mismatch throws an IOException, so
        // a socket whose host does not match is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
