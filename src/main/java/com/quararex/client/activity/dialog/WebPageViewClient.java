/*
 * Navigation and error hooks for WebPageView's WebView. Links to another host open in an external
 * app, links on the same host load in place, a page start hides the progress bar, and a load error
 * sends message 1 to the page's handler.
 */
package com.quararex.client.activity.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageViewClient extends WebViewClient {

	final WebPageView page;

	WebPageViewClient(WebPageView page) {
		super();
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Hosts are compared case-insensitively; a null current or target URL counts as a
		// different host and goes to an external app.
		if (!sameHost(view.getUrl(), url)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets the intent start from the WebView's context even when that context
				// is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				view.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// Returned even when no app could open the link, so the WebView never navigates
			// off-host by itself.
			return true;
		}
		// Loaded here and then true is returned, so the WebView does not also load the URL on its
		// own.
		view.loadUrl(url);
		view.setVisibility(View.VISIBLE);
		return true;
	}

	private static boolean sameHost(String current, String url) {
		if (current == null || url == null) {
			return false;
		}
		String currentHost = Uri.parse(current).getHost();
		String urlHost = Uri.parse(url).getHost();
		return currentHost == null ? urlHost == null : currentHost.equalsIgnoreCase(urlHost); // the app's asset pages have no host
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Hidden as soon as loading starts, so the progress values set by WebPageChromeClient go
		// to a hidden bar.
		page.progressBar.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		page.handler.sendEmptyMessage(1);
	}

}
