/*
 * Owns the shared HTTP client, thread pool and session cookies that requests use. configure builds
 * the client and pool and must be called before execute; execute gives each request the manager,
 * client and cookies, then runs it on the pool. Running futures are tracked by task key so
 * cancelTask can interrupt them, and session changes made through this manager reach every later
 * request through the shared SessionCookies.
 */
package com.quararex.client.book.download;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 自定义http主控链接管理器
 */
public final class HttpRequestManager {
    /**
     * Task key to a WeakReference of the task's Future; WeakHashMap drops an entry once its key is
     * no longer referenced elsewhere, and the Future itself may be collected, so lookups must
     * allow for nulls.
     */
    private final Map pendingTasks;
    /**
     * Keyed by Integer task id; cancelTask removes a task's entry.
     */
    private final Hashtable taskIds;
    private SessionCookies cookies;
    private DefaultHttpClient httpClient;
    private ThreadPoolExecutor executor;
    private String baseUrl;

    public final String getBaseUrl() {
        return baseUrl;
    }

    public HttpRequestManager() {
        this.pendingTasks = new WeakHashMap();
        this.taskIds = new Hashtable();
        this.cookies = new SessionCookies();
    }

    /**
     * 配置各项参数
     * 
     */
    public final void configure(ClientParams config) {
        BasicHttpParams params = new BasicHttpParams();

        // The same maxConnections value limits both connections per route and total connections.
        ConnManagerParams.setTimeout(params, config.timeout);
        ConnManagerParams.setMaxConnectionsPerRoute(params,
                new ConnPerRouteBean(config.maxConnections));
        ConnManagerParams.setMaxTotalConnections(params, config.maxConnections);

        HttpConnectionParams.setSoTimeout(params, config.soTimeout);
        HttpConnectionParams.setConnectionTimeout(params, config.connectionTimeout);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, config.socketBufferSize);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // and scheme registry
        SchemeRegistry registry = new SchemeRegistry();
        // An empty key store is loaded, and server certificates are checked by
        // SystemTrustSocketFactory against the platform trust store. If building that factory
        // throws, https falls back to the library's default socket factory.
        SSLSocketFactory httpsSocketFactory = null;
        try {
            KeyStore k = KeyStore.getInstance(KeyStore.getDefaultType());
            k.load(null, null);
            httpsSocketFactory = new SystemTrustSocketFactory(k);
            httpsSocketFactory
                    .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            registry.register(new Scheme("https", httpsSocketFactory, 443));
        } catch (Exception e) {
            e.printStackTrace();
            registry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
        }
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        // create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                params, registry);

        // The ThreadSafeClientConnManager lets pool threads share this one client at the same
        // time.
        this.httpClient = ProxyRoute.apply(new DefaultHttpClient(cm, params));

        // A positive threadPoolSize gives a fixed pool of that many threads; zero or less gives a
        // cached pool that grows on demand. Both factory methods return ThreadPoolExecutor
        // instances, so the cast holds.
        if (config.threadPoolSize > 0) {
            this.executor = (ThreadPoolExecutor) Executors
                    .newFixedThreadPool(config.threadPoolSize);
        } else {
            this.executor = (ThreadPoolExecutor) Executors
                    .newCachedThreadPool();
        }
    }

    /**
     * 执行请求
     */
    public final void execute(BookRequest task) {
        // The request receives these collaborators before it is submitted, because it may start
        // running as soon as submit returns.
        task.setManager(this);
        task.setHttpClient(httpClient);
        task.setCookies(cookies);

        Future future = executor.submit(task);
        pendingTasks.put(task.getTaskKey(), new WeakReference(future));
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setSessionInfo(String jessionid, String visitorId,
            String phone, String phoneToken, String caToken) {
        this.cookies.setSession(jessionid, visitorId, phone, phoneToken, caToken);
    }

    public final void clearSession() {
        this.cookies.clearSession();
    }

    /**
     * Interrupts a running task if its Future is still reachable and removes its tracking entries;
     * a null task or an untracked key does nothing.
     */
    public final void cancelTask(BookRequest task) {
        if (task != null) {
            WeakReference weakReference = (WeakReference) pendingTasks.get(task
                    .getTaskKey());
            if (weakReference != null) {
                Future future = (Future) weakReference.get();
                if (future != null) {
                    future.cancel(true);
                }
                taskIds.remove(Integer.valueOf(task.getTaskId()));
                pendingTasks.remove(task.getTaskKey());
            }
        }
    }

    public final String getPhone() {
        return this.cookies.getPhone();
    }

    public final SessionCookies getCookies() {
        return cookies;
    }

}
