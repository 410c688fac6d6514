/*
 * Lets the credit activity decide how each link in the web view is loaded.
 */
package com.quararex.client.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CreditWebViewClient extends WebViewClient
{

    final CreditActivity activity;

    CreditWebViewClient(CreditActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Per the WebViewClient contract, returning true stops the web view from loading the URL
     * itself, so handleUrl's result decides who handles the link.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return activity.handleUrl(view, url);
    }
}
