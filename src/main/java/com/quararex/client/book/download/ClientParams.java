package com.quararex.client.book.download;

/**
 * Connection and pool values read by HttpRequestManager.configure.
 */
public final class ClientParams {
    public long timeout;
    public int maxConnections;
    public int soTimeout;
    public int connectionTimeout;
    public int socketBufferSize;
    public int threadPoolSize;

    public ClientParams(ClientConfig config) {
        int factor = config.debug ? 4 : 1;
        this.timeout = 10000L * factor;
        this.maxConnections = 10;
        this.soTimeout = 30000 * factor;
        this.connectionTimeout = 15000 * factor;
        this.socketBufferSize = 8192;
        this.threadPoolSize = 3;
    }
}
