package com.quararex.client.book.download;

import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * A request run on the pool of HttpRequestManager. A 302 answer hands the session cookies to the
 * listeners, a 200 answer the object parsed by the handler; any other status or an IOException reaches
 * them as onProgress(actionId, status or -1).
 */
public abstract class BookRequest implements Runnable {
    protected String url;
    protected String referer;
    protected int actionId;
    protected boolean followRedirects = false;
    protected HttpRequestManager manager;
    protected SessionCookies cookies;
    protected CallbackHolder listeners;
    protected ResponseHandler handler;
    protected DefaultHttpClient httpClient;
    protected HttpResponse response;
    protected HttpContext httpContext = new BasicHttpContext();
    protected boolean noCache;
    private Bundle extras;
    private volatile boolean cancelled;

    public BookRequest(int actionId, ResponseHandler handler, CallbackHolder listeners) {
        this.actionId = actionId;
        this.handler = handler;
        this.listeners = listeners;
    }

    public abstract void prepareRequest();

    public abstract void executeRequest() throws IOException;

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            prepareRequest();
            executeRequest();
            cookies.readCookies(response);
            int status = response.getStatusLine().getStatusCode();
            if (status == 302) {
                listeners.result(this, actionId, status, cookies);
            } else if (status == 200) {
                listeners.result(this, actionId, status, handler.parseEntity(status, response.getEntity()));
            } else {
                listeners.progress(this, actionId, status);
            }
        } catch (IOException e) {
            listeners.dispatchMessage(this, actionId, "request failed: " + url + " " + e);
            listeners.progress(this, actionId, -1);
        } finally {
            HttpEntity entity = response != null ? response.getEntity() : null;
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    void setManager(HttpRequestManager manager) {
        this.manager = manager;
    }

    void setHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    void setCookies(SessionCookies cookies) {
        this.cookies = cookies;
    }

    Object getTaskKey() {
        return this;
    }

    int getTaskId() {
        return actionId;
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void setNoCache() {
        this.noCache = true;
    }

    public void cancel() {
        cancelled = true;
        if (manager != null) {
            manager.cancelTask(this);
        }
    }
}
