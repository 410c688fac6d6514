/*
 * Chrome client for WebPageView that feeds load progress into the page's progress bar. It also
 * writes the document title into the root view's title text when that view exists.
 */
package com.quararex.client.activity.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sw.ui.R;

final class WebPageChromeClient extends WebChromeClient {

	final WebPageView page;

	WebPageChromeClient(WebPageView page) {
		super();
		this.page = page;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar keeps its last value below 100; its visibility is changed by WebPageView
		// and WebPageViewClient.
		if (newProgress < 100) {
			page.progressBar.setProgress(newProgress);
		}

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		TextView textView = (TextView) page.rootView.findViewById(R.id.title_activity);
		if (textView != null) {
			textView.setText(title);
		}

	}

}
