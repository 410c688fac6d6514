package com.quararex.client.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "sent" report of ManualRegisterActivity's bind SMS: when the SMS could not be sent, the screen falls
 * back to registering an account.
 */
final class SmsSentReceiver extends BroadcastReceiver {
	final ManualRegisterActivity activity;

	SmsSentReceiver(ManualRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() != Activity.RESULT_OK) {
			activity.timeoutHandler.removeMessages(0);
			activity.fallbackToAccountRegister();
		}
	}
}
