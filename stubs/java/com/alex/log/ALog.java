// Small working replacement for com.alex.log.ALog (not served by any registry): the two logging calls the app
// makes, forwarded to android.util.Log. Safe to call from worker threads.
package com.alex.log;

import android.util.Log;

public final class ALog {
	private static final String TAG = "ALog";

	private ALog() {
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
