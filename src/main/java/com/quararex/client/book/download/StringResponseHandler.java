/*
 * Returns the decoded response body to the callback unchanged, as a String.
 */
package com.quararex.client.book.download;

/**
 * 一般用于http请求的结果处理,向回调函数传送的是string
 */
public final class StringResponseHandler extends TextResponseHandler {
    @Override
    public final Object parseContent(int httpCode, String response) {
        return response;
    }
}
