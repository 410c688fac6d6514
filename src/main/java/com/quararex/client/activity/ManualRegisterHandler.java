package com.quararex.client.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Timers of ManualRegisterActivity: what 0 (the bind SMS got no answer in time) and what 1 (the retry after
 * the bind message was sent from the composer) both fall back to registering an account.
 */
final class ManualRegisterHandler extends Handler {
	final ManualRegisterActivity activity;

	ManualRegisterHandler(ManualRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 || msg.what == 1) {
			activity.fallbackToAccountRegister();
		}
	}
}
