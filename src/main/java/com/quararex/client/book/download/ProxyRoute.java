package com.quararex.client.book.download;

import com.androidquery.AQuery;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Gives an Apache DefaultHttpClient, or an AQuery, the proxy named by the standard http.proxyHost / http.proxyPort
 * system properties, as HttpURLConnection already does; nothing changes when they are not set. AQuery drops its
 * proxy at each id(...), so it is given to each request.
 */
public final class ProxyRoute {
    private ProxyRoute() {
    }

    public static DefaultHttpClient apply(DefaultHttpClient client) {
        HttpHost proxy = proxy();
        if (proxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return client;
    }

    public static AQuery apply(AQuery query) {
        HttpHost proxy = proxy();
        if (proxy != null) {
            query.proxy(proxy.getHostName(), proxy.getPort());
        }
        return query;
    }

    /** The proxy the two properties name, or null when http.proxyHost is not set. */
    private static HttpHost proxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        return new HttpHost(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
    }
}
