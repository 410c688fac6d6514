/*
 * Reports page load progress for OtherWebActivity: below 100 it advances the progress bar, and at
 * 100 it posts message 2 so the activity's handler chooses the page or the error view. A received
 * page title replaces the title text when that view exists.
 */
package com.quararex.client.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import cn.sw.ui.R;

final class WebChromeHandler extends WebChromeClient {

	final OtherWebActivity activity;

	WebChromeHandler(OtherWebActivity otherWebActivity) {
		this.activity = otherWebActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress >= 100) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.progressBar.setProgress(progress);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		TextView titleView = (TextView) activity
				.findViewById(R.id.main_vertical_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}	
	
}
