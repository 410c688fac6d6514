package com.quararex.client.book.download;

/**
 * Settings of the request manager; the debug form waits longer for slow servers.
 */
public final class ClientConfig {
    boolean debug;

    public ClientConfig() {
    }

    public final ClientConfig enableDebug() {
        this.debug = true;
        return this;
    }
}
