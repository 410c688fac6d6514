// Stand-in for the Umeng update SDK (the service is not rebuilt): every check answers "no update" (status 1).
// The answer is posted to the main looper and goes to the listener set at that moment, so a listener set right
// after update()/forceUpdate() still gets it.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setDefault() {
		listener = null;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("UmengUpdateAgent", "no update");
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}
