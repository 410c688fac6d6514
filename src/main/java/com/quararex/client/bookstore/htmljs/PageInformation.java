/*
 * Exposes to page script the URL this object was built with, as its query string, and lets the
 * page show a toast that is also logged with the current time.
 */
package com.quararex.client.bookstore.htmljs;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alex.log.ALog;
import com.quararex.client.activity.view.ToastUtil;

public class PageInformation {
    private Context context;
    public String mUrl;

    public PageInformation(Context context, String url) {
        this.context = context;
        mUrl = url;
    }

    @JavascriptInterface
    public String GET_QUERY_STRING() {
        return mUrl;
    }

    @JavascriptInterface
    public void showToast(String cmd) {
        ToastUtil.showToast(context, cmd);
        ALog.e("cmd:" + cmd + "  time:" + System.currentTimeMillis());
    }

}
