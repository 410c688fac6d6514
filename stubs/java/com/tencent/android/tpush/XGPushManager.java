// Stand-in for the XG push SDK (the service is not rebuilt): registerPush / unregisterPush answer success on the
// main looper (the device token is derived from the package name); no push is ever clicked, so
// onActivityStarted returns null.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class XGPushManager {
	private XGPushManager() {
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token = UUID.nameUUIDFromBytes(("xg/" + context.getPackageName()).getBytes()).toString()
				.replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	public static void unregisterPush(Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(null, 0);
			}
		});
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
