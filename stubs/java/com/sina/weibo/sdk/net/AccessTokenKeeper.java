// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): keeps the last Weibo access token in the
// app's SharedPreferences.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class AccessTokenKeeper {
	private static final String PREFS = "com_weibo_sdk_android";

	private AccessTokenKeeper() {
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/** The kept token (not valid when none is kept). */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString("uid", prefs.getString("uid", null));
		values.putString("access_token", prefs.getString("access_token", null));
		long left = (prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000L;
		values.putString("expires_in", String.valueOf(Math.max(0, left)));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
