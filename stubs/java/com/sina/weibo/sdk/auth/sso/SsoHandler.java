// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): a sign-in "made on the device" always
// succeeds. Each sign-in gets a numeric uid derived from the app key and a local counter, and the listener gets,
// on the main looper, a Bundle with uid, access_token and expires_in (seconds).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
	private static final long EXPIRES_IN = 157679999L; // seconds (5 years)
	private static int signIns;

	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(final WeiboAuthListener listener) {
		int n;
		synchronized (SsoHandler.class) {
			n = ++signIns;
		}
		String appKey = auth.getAppKey();
		final Bundle values = new Bundle();
		values.putString("uid", String.valueOf((appKey.hashCode() & 0x7fffffffL) * 1000L + n));
		values.putString("access_token",
				UUID.nameUUIDFromBytes((appKey + "/token/" + n).getBytes()).toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in finishes the sign-in inside authorize(), so no activity result is waited for. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
