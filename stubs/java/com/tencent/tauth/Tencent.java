// Stand-in for the QQ sign-in SDK (the service is not rebuilt): a sign-in "made on the device" always succeeds.
// Each sign-in gets a new open id derived from the app id and a local counter, fills the app id's session
// (QQAuth.getQQToken()) and hands the listener, on the main looper, a JSONObject with openid, access_token,
// expires_in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final long EXPIRES_IN = 7776000L; // seconds (90 days)
	private static int signIns;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		int n;
		synchronized (Tencent.class) {
			n = ++signIns;
		}
		String openId = hex(appId + "/openid/" + n);
		String accessToken = hex(appId + "/token/" + n);
		QQToken.forApp(appId).set(openId, accessToken, EXPIRES_IN);
		JSONObject response = new JSONObject();
		try {
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(listener, response);
		return 0;
	}

	/** Hands the listener the response (onError when null) on the main looper; UserInfo answers through it too. */
	public static void answer(final IUiListener listener, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response == null) {
					listener.onError(new UiError());
				} else {
					listener.onComplete(response);
				}
			}
		});
	}

	private static String hex(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
	}
}
