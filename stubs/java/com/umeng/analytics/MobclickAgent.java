// Stand-in for the Umeng analytics SDK (the service is not rebuilt): events and page calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
