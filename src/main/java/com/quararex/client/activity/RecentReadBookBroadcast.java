package com.quararex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the recent-read list when the reader saves a recent book ("qd.cb.action.recentreadbook").
 */
public class RecentReadBookBroadcast extends BroadcastReceiver {

	final MyRecentreadActivity activity;

	public RecentReadBookBroadcast(MyRecentreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.reload();
	}
}
