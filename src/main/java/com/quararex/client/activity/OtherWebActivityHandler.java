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
			activity.hideLoading();
			activity.showErrorPage();
			break;
		case 2:
			if (activity.loadFailed) {
				activity.showErrorPage();
			} else {
				activity.showPage();
			}
			break;
		default:
			break;
		}
	}

}
