package com.quararex.client.activity.dialog;

import android.graphics.Bitmap;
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
		view.loadUrl(url);
		view.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.progressBar.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		page.handler.sendEmptyMessage(1);
	}

}
