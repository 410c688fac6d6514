/*
 * Shows one fixed mobile web page inside a WebView, carrying the current session into it as
 * cookies plus extra request headers, and switches the screen between a loading animation, the
 * page and an error panel. onCreate finds the views, starts the animation, installs the chrome and
 * view clients, seeds the cookie store and makes the first load. The package-visible static
 * helpers act on an activity passed in, updating its views or its loadFailed flag. The retry
 * button and a() reload the same url, and both back paths return RESULT_OK to the caller.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sw.ui.R;

import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;

import java.util.HashMap;
import java.util.Map;

public class OtherWebActivity extends BaseWithBackActivity implements View.OnClickListener, com.lee.pullrefresh.ui.i {
	WebView webView;
	ProgressBar progressBar;
	AnimationDrawable loadingAnimation;
	LinearLayout errorLayout;
	LinearLayout loadingLayout;
	private ImageView loadingIcon;
	/**
	 * Set true by markLoadFailed and cleared again only when the retry button is pressed in
	 * onClick.
	 */
	boolean loadFailed = false;
	Handler handler = new OtherWebActivityHandler(this);
	/**
	 * Assigned once in onCreate and reused unchanged by every later reload.
	 */
	private String url;

	// Returns false for the listed cmread pages and for sms links (which are sent to the SMS app), true otherwise
	static boolean handleUrl(OtherWebActivity activity, String url) {
		// Starts false, so any url matching the prefix list, and any sms link, yields false.
		boolean result = false;
		if (!url.startsWith("http://wap.cmread.com/?") && !url.startsWith("http://wap.cmread.com/?vt=3")
				&& !url.startsWith("http://wap.cmread.com/r/p/pay_sjcz.jsp?vt=1")
				&& !url.startsWith("http://wap.cmread.com/r/p/pay_sjcz.jsp?vt=2")
				&& !url.startsWith("http://wap.cmread.com/r/p/bookType.jsp?")
				&& !url.startsWith("http://wap.cmread.com/r/p/rank_new.jsp?")
				&& !url.startsWith("http://wap.cmread.com/r/p/self_sj.jsp?")
				&& !url.startsWith("http://wap.cmread.com/r/p/guestbook.jsp?")
				&& !url.startsWith("http://wap.cmread.com/r/p/bangzhu1.jsp?")
				&& !url.startsWith("http://wap.cmread.com/r/p/clientdl.jsp")
				&& !url.startsWith("http://wap.cmread.com/r/a/tpr")) {
			if (url.startsWith("sms://")) {
				int smsIndex = url.indexOf("sms");
				int bodyIndex = url.indexOf("?body=");
				String address = bodyIndex < 0 ? url.substring(smsIndex + 6) : url.substring(smsIndex + 6, bodyIndex);
				String body = bodyIndex < 0 ? "" : url.substring(bodyIndex + 6);
				// The VIEW action with this MIME type opens the SMS composer, and the two extras
				// prefill its recipient and text.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.putExtra("address", address);
				intent.putExtra("sms_body", body);
				intent.setType("vnd.android-dir/mms-sms");
				activity.startActivity(intent);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only raises the flag and always reports true.
	 */
	static boolean markLoadFailed(OtherWebActivity activity) {
		activity.loadFailed = true;
		return true;
	}

	static void showErrorView(OtherWebActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
		// The retry listener is attached each time the error panel is shown, and a later call
		// simply replaces it.
		activity.errorLayout.findViewById(R.id.btn_retry).setOnClickListener(activity);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingAnimation.stop();
	}

	static void showWebView(OtherWebActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingAnimation.stop();
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super finishes the activity, or the caller would not
		// receive it.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_web);
		url = "http://wap.cmread.com/r/p/pay_sjcz.jsp?vt=3";
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.value);
		loadingIcon = (ImageView) findViewById(R.id.slidepageviewtest_ui_button_C);

		// Loading layout show
		loadingLayout.setVisibility(View.VISIBLE);
		// The icon's background must be an animation-list drawable, or this cast throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		loadingAnimation.start();
		webView.setWebChromeClient(new WebChromeHandler(OtherWebActivity.this));
		webView.setWebViewClient(new WebViewClientHandler(OtherWebActivity.this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// createInstance must run before CookieSyncManager.getInstance() below, which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Wiping the store first leaves exactly the five cookies set below for the page's domain.
		cookieManager.removeAllCookie();
		SessionCookies stats = BookRequests.getInstance().getSessionCookies();
		// Each cookie is built by string concatenation, so a null session value is written as the
		// text "null".
		cookieManager.setCookie("http://wap.cmread.com", "JSESSIONID=" + stats.getSessionId());

		cookieManager.setCookie("http://wap.cmread.com", "userVistorId=" + stats.getVisitorId());

		cookieManager.setCookie("http://wap.cmread.com", "userPhoneToken=" + stats.getPhoneToken());

		cookieManager.setCookie("http://wap.cmread.com", "userPhone=" + stats.getPhone());

		cookieManager.setCookie("http://wap.cmread.com", "cookies_user_wap_version=2");

		// Flushes the cookies to storage before the page load starts.
		CookieSyncManager.getInstance().sync();

		settings.setDefaultTextEncodingName("utf-8");
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The stats headers go in first, so any of the fixed headers below with the same name
		// overwrite them.
		extraHeaders.putAll(BookRequests.getInstance().collectStats());
		extraHeaders.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		extraHeaders.put("Accept-Encoding", "gzip, deflate");
		extraHeaders.put("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		extraHeaders.put("Connection", "keep-alive");
		extraHeaders.put("Host", "wap.cmread.com");
		extraHeaders
				.put("Referer",
						"http://wap.cmread.com/r/p/centerV1_1.jsp?vt=3&ln=579_140335__0_&dataSrcId=30560701&sqId=L1");
		// Only this first load sends the extra headers; the retry in onClick and a() call
		// loadUrl(url) without them.
		webView.loadUrl(url, extraHeaders);
	}

	@Override
	public void on_back(View v) {
		setResult(RESULT_OK);
		super.on_back(v);
	}

	@Override
	public void onClick(View v) {
		// Resets the screen to the loading state before reloading, so showWebView or showErrorView
		// can switch it again afterwards.
		loadFailed = false;
		loadingLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingAnimation.start();
		webView.loadUrl(url);
	}

	@Override
	public final void a() {
		// Reloads the page without showing the loading layout and without the extra headers.
		webView.loadUrl(url);
	}
}
