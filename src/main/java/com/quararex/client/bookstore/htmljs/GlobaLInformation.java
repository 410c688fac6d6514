package com.quararex.client.bookstore.htmljs;

import android.webkit.JavascriptInterface;

/**
 * The "GL" object of the store pages: the user id ("0" before login) and the channel code, which the
 * pages put into the server paths they ask.
 */
public class GlobaLInformation {
    private final String userId;
    private final String channelCode;

    public GlobaLInformation(String userId, String channelCode) {
        this.userId = userId;
        this.channelCode = channelCode;
    }

    @JavascriptInterface
    public String getUserId() {
        return userId;
    }

    @JavascriptInterface
    public String getChannel() {
        return channelCode;
    }
}
