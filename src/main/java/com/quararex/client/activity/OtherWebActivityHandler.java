/*
 * Switches the web screen between its error view and its page. Code 1 comes from a load error and
 * records the failure. Code 2 comes when progress reaches 100 and shows the page only if no
 * failure was recorded.
 */
package com.quararex.client.activity;

import android.os.Handler;
import android.os.Message;

final class OtherWebActivityHandler extends Handler {

	final OtherWebActivity activity;

	OtherWebActivityHandler(OtherWebActivity otherWebActivity) {
		this.activity = otherWebActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			OtherWebActivity.markLoadFailed(activity);
			OtherWebActivity.showErrorView(activity);
			break;
		case 2:
			if (activity.loadFailed) {
				OtherWebActivity.showErrorView(activity);
			} else {
				OtherWebActivity.showWebView(activity);
			}
			break;
		default:
			break;
		}
	}

}
