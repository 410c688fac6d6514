/*
 * Builds and sends an HTTP POST: queryParams are URL-encoded onto the URL, formParams become a
 * form-encoded body, and the shared session cookies are attached as a header. prepareRequest
 * creates the HttpPost object that executeRequest sends, so prepareRequest must run first.
 * addParam collects form fields before that.
 */
package com.quararex.client.book.download;

import com.alex.log.ALog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * post请求任务
 */
public final class HttpPostTask extends BookRequest {
    /**
     * Charset used for both the query-string and the form-body encoding.
     */
    public static String charset = "UTF-8";

    private List formParams;

    private List queryParams;
    private HttpEntity entity;

    private HttpPost post;

    /**
     * The httpCode argument is handed to the base class unchanged, and the URL may later gain
     * query parameters in prepareRequest.
     */
    public HttpPostTask(int httpCode, ResponseHandler callback,
            CallbackHolder listeners, String url) {
        super(httpCode, callback, listeners);
        this.url = url;
        formParams = new LinkedList();
        queryParams = new LinkedList();
    }

    /**
     * 必须要写的方法，为了构造httprequest请求的URI
     */
    @Override
    public final void prepareRequest() {
        String params = URLEncodedUtils.format(queryParams, charset);
        if (params.length() > 0) {
            if (url.indexOf("?") == -1) {
                url = url + "?" + params;
            } else {
                url = url + "&" + params;
            }
        }

        post = new HttpPost(url);

        // 开始构造form表单
        try {
            // If encoding fails, the exception is printed and the body set below is whatever
            // entity holds at that point.
            entity = new UrlEncodedFormEntity(formParams, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 开始构造refer
        referer = manager.getBaseUrl();
        if (referer != null && !referer.equals("")) {
            ALog.e("mReferer:" + referer);
        }
        // 开始组织entity
        post.setEntity(entity);
        // Cookies are added last, after the URL and body are fixed, using the session values
        // current at preparation time.
        cookies.applyCookies(post);
    }

    public final void addParam(String key, String value) {
        // A pair with a null key or value is dropped silently.
        if (key != null && value != null) {
            formParams.add(new BasicNameValuePair(key, value));
        }
    }

    @Override
    public final void executeRequest() throws IOException {
        listeners.dispatchMessage(this, actionId, "doPostHttpRequest:" + url);

        // The redirect handler is set on the shared client on each execute, so the setting of the
        // last request to run applies to that client.
        if (followRedirects) {
            PostRedirectHandler redirectHandler = new PostRedirectHandler(this);
            httpClient.setRedirectHandler(redirectHandler);
        } else {
            httpClient.setRedirectHandler(null);
        }

        response = httpClient.execute(post, httpContext);
    }
}
