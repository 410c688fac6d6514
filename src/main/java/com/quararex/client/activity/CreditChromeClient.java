package com.quararex.client.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes each page title the WebView reports to the activity through setPageTitle.
 */
final class CreditChromeClient extends WebChromeClient
{

    final CreditActivity activity;

    CreditChromeClient(CreditActivity creditactivity)
    {
        super();
        activity = creditactivity;
    }

    public final void onReceivedTitle(WebView webview, String s)
    {
        activity.setPageTitle(s);
    }
}
