// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): the access token of a sign-in, read from
// the sign-in Bundle (uid, access_token, expires_in in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private final String uid;
	private final String token;
	private final long expiresTime;

	private Oauth2AccessToken(String uid, String token, long expiresTime) {
		this.uid = uid;
		this.token = token;
		this.expiresTime = expiresTime;
	}

	/** The token in the Bundle (null for no Bundle). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"),
				System.currentTimeMillis() + expiresIn * 1000L);
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** When the token expires, in milliseconds since 1970. */
	public long getExpiresTime() {
		return expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
