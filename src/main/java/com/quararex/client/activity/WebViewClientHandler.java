/*
 * Routes WebView events for OtherWebActivity. Link loads go through handleUrl, and the start of a
 * page hides the progress bar. A load error posts message 1, so the handler marks the load as
 * failed and shows the error view.
 */
package com.quararex.client.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alex.log.ALog;

final class WebViewClientHandler extends WebViewClient {

	final OtherWebActivity activity;

	WebViewClientHandler(OtherWebActivity otherWebActivity) {
		this.activity = otherWebActivity;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		ALog.e("url:" + url);
		boolean handled = OtherWebActivity.handleUrl(activity, url);
		// Returning false lets the WebView load the URL itself, so a true result from handleUrl
		// lets the load go on and a false result stops it.
		return !handled;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.handler.sendEmptyMessage(1);
	}
}
