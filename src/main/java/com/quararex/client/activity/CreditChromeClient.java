/*
 * Forwards every page title the web view reports to the credit activity, so the screen heading
 * follows whatever page is loaded.
 */
package com.quararex.client.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CreditChromeClient extends WebChromeClient
{

    final CreditActivity activity;

    CreditChromeClient(CreditActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onReceivedTitle(WebView view, String title)
    {
        activity.setPageTitle(title);
    }
}
