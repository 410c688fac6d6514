package com.quararex.client.book.download;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;

/**
 * GET request; redirects are not followed unless followRedirects is set, so a 302 reaches the listeners.
 */
public final class HttpRequest extends BookRequest {
    private HttpGet get;

    public HttpRequest(int actionId, ResponseHandler handler, CallbackHolder listeners, String url) {
        super(actionId, handler, listeners);
        this.url = url;
    }

    @Override
    public final void prepareRequest() {
        get = new HttpGet(url);
        get.getParams().setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, followRedirects);
        if (noCache) {
            get.addHeader("Cache-Control", "no-cache");
            get.addHeader("Pragma", "no-cache");
        }
        cookies.applyCookies(get);
    }

    @Override
    public final void executeRequest() throws IOException {
        listeners.dispatchMessage(this, actionId, "doGetHttpRequest:" + url);
        response = httpClient.execute(get, httpContext);
    }
}
