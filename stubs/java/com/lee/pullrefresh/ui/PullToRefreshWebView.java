// Small working replacement for the com.lee.pullrefresh library (not served by any registry): a layout holding
// its own WebView. Dragging down while the WebView is scrolled to the top moves the page down; letting go past
// the threshold calls the refresh listener, set with a(i). b() returns the WebView; refresh() ends the refresh.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class PullToRefreshWebView extends FrameLayout {
	private final WebView webView;
	private final int touchSlop;
	private final float threshold;
	private i listener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 60 * context.getResources().getDisplayMetrics().density;
	}

	/** Sets the refresh listener. */
	public void a(i listener) {
		this.listener = listener;
	}

	/** The WebView this layout holds. */
	public View b() {
		return webView;
	}

	/** Ends the refresh: the next pull can start another one. */
	public void refresh() {
		refreshing = false;
		webView.setTranslationY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && webView.getScrollY() == 0 && ev.getY() - downY > touchSlop) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float offset = Math.max(0, ev.getY() - downY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: // reaches here when the WebView did not take the touch
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && webView.getScrollY() == 0 && ev.getY() - downY > touchSlop) {
				pulling = true;
			}
			if (pulling) {
				webView.setTranslationY(offset);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			webView.setTranslationY(0);
			if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold && listener != null) {
				refreshing = true;
				listener.a();
			}
			pulling = false;
			break;
		}
		return true;
	}
}
