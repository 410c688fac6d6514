package com.quararex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sw.ui.R;

/**
 * The score store: a web page of the points site (next to the score page of MyPointActivity), with the
 * page title in the title bar and a back button that walks back through the page history first.
 */
public class CreditActivity extends BaseWithBackActivity {

	static final String CREDIT_URL = "http://www.reader.example:8093/4g-read-optmized/credit.html";

	private WebView webView;
	private TextView titleView;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, CreditActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		titleView = (TextView) findViewById(R.id.title_bar_text);
		findViewById(R.id.credit_back).setOnClickListener(new CreditClickListener(this));
		webView = (WebView) findViewById(R.id.credit_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new CreditChromeClient(this));
		webView.setWebViewClient(new CreditWebViewClient(this));
		webView.loadUrl(CREDIT_URL);
	}

	void setPageTitle(String title) {
		titleView.setText(title);
	}

	void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/** Web links stay in the page; other schemes (tel:, sms:, ...) go to the app that handles them. */
	boolean handleUrl(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (android.content.ActivityNotFoundException e) {
			// nothing handles it: stay on the page
		}
		return true;
	}
}
