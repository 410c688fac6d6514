/*
 * Hosts a pull-to-refresh WebView inside a given root view and loads a resolved URL with
 * JavaScript enabled and several Java objects exposed to the page. The constructor starts a
 * loading animation and queues a delayed error message on the handler, which the JavaScript
 * interface and WebPageViewClient also receive. showError and showContent switch among the web
 * view, the error layout and the loading layout. Both a retry click and a() reload the same stored
 * URL.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sw.ui.R;

import com.alex.log.ALog;
import com.lee.pullrefresh.ui.PullToRefreshWebView;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.bookstore.htmljs.GlobaLInformation;
import com.quararex.client.bookstore.htmljs.JavaScriptInterface;
import com.quararex.client.bookstore.htmljs.PageInformation;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.AppState;

public final class WebPageView implements DialogInterface.OnCancelListener, View.OnClickListener,
		View.OnLongClickListener, com.lee.pullrefresh.ui.i {

	WebView webView;

	ProgressBar progressBar;

	Activity activity;

	/**
	 * Cleared on every retry click.
	 */
	boolean errorShown = false;

	LinearLayout loadingLayout;

	LinearLayout errorLayout;

	/**
	 * Shared with the JavaScript interface and WebPageViewClient, which send it messages such as
	 * the error code 1.
	 */
	Handler handler = new MonthPayHandler(this);

	LoadingDialog loadingDialog;

	ViewGroup rootView;

	private ImageView loadingImage;

	AnimationDrawable loadingAnimation;

	private JavaScriptInterface jsInterface;

	@SuppressWarnings("deprecation")
	public WebPageView(Activity activity, ViewGroup rootView, String url) {
		this.rootView = rootView;
		// The URL is resolved once here; later reloads in a(), onClick and loadUrl below all use
		// this stored value.
		this.url = UrlHelper.resolveUrl(url);
		this.activity = activity;
		
		refreshView = (PullToRefreshWebView) rootView.findViewById(R.id.slidepageviewtest_ui_pullrefreshscrollview);
		refreshView.a(this);
		this.webView = (WebView) refreshView.b();
		webView.setOnLongClickListener(this);
		
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.slidepageviewtest_ui_progressbar);
		this.errorLayout = (LinearLayout) rootView.findViewById(R.id.slidepageviewtest_ui_button_D);
		this.loadingLayout = (LinearLayout) rootView.findViewById(R.id.slidepageviewtest_ui_button_B);
		loadingImage = (ImageView) rootView.findViewById(R.id.slidepageviewtest_ui_button_C);
		// The loading layout and its frame animation start before any page load is issued.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();

		webView.setWebChromeClient(new WebPageChromeClient(this));
		// 0 makes the WebView background transparent, so the root view shows through.
		webView.setBackgroundColor(0);
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11 the WebView draws on a software layer.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setWebViewClient(new WebPageViewClient(this));
		jsInterface = new JavaScriptInterface(this.activity, webView, handler);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The cache is bypassed, so every load, including reloads, fetches the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages reach each added object through the name given, for example MIDDLE_WARE for the
		// JavaScript interface.
		webView.addJavascriptInterface(jsInterface, "MIDDLE_WARE");
		webView.addJavascriptInterface(new Object(), "FUCKYOU");
		webView.addJavascriptInterface(
				new PageInformation(this.activity, url), "PAGEINFO");
		ALog.e("url:" + url);
		String localChannelCode = AppState.getInstance().qdChannel;
		SharedPreferences spref = this.activity.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		// Falls back to "0" when no user id has been saved.
		String userId = spref.getString("userid", "0");
		webView.addJavascriptInterface(new GlobaLInformation(userId,
				localChannelCode), "GL");
		webView.loadUrl(this.url);

		// Queued only once, at construction, so the delay counts from the first load and is not
		// re-armed by a retry or a reload.
		handler.sendEmptyMessageDelayed(JavaScriptInterface.CMD_ERROR, JavaScriptInterface.TIMEOUT);
		loadingDialog = new LoadingDialog(activity);
		// Cancelling the loading dialog reaches onCancel, which cancels the JavaScript interface.
		loadingDialog.setCancelListener(this);
	}

	PullToRefreshWebView refreshView;
	private String url;

	/**
	 * 显示加载失败界面
	 */
	void showError() {
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		// Registers this object, so a tap on that view runs onClick's retry.
		errorLayout.findViewById(2131100053).setOnClickListener(this);
		loadingLayout.setVisibility(View.GONE);
		loadingAnimation.stop();
	}

	/**
	 * 显示网页内容
	 */
	void showContent() {
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingAnimation.stop();
	}

	@Override
	public void a() {
		// Reloads without touching the loading or error layouts, unlike onClick.
		webView.loadUrl(url);
	}

	/**
	 * 返回上一页
	 */
	public boolean goBack() {
		// Returns false when there is no web view or no history, and true only after a back step
		// was taken.
		boolean canBack = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			canBack = true;
		}
		return canBack;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		jsInterface.cancel();
	}

	@Override
	public void onClick(View v) {
		// A retry resets the flag, shows the loading layout and restarts the animation before
		// reloading.
		errorShown = false;
		loadingLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingAnimation.start();
		webView.loadUrl(url);
	}

	@Override
	public boolean onLongClick(View v) {
		ALog.e("onLongClick");
		// Returning true consumes long presses on the WebView, so its default long-press handling
		// does not run.
		return true;
	}

}
