package com.quararex.client.book.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery percent from ACTION_BATTERY_CHANGED for the page overlay; -1 until known.
 */
public final class BatteryBroadcast extends BroadcastReceiver {
	public static int level = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		int l = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (l >= 0 && scale > 0) {
			level = l * 100 / scale;
		}
	}
}
