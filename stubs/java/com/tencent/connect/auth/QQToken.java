// Stand-in for the QQ sign-in SDK (the service is not rebuilt): the sign-in session of one app id on this
// device, shared by every Tencent / QQAuth made for that app id.
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
	private static final Map<String, QQToken> TOKENS = new HashMap<String, QQToken>();

	final String appId;
	String openId;
	String accessToken;
	long expiresAt;

	private QQToken(String appId) {
		this.appId = appId;
	}

	/** The one session of this app id. */
	public static synchronized QQToken forApp(String appId) {
		QQToken token = TOKENS.get(appId);
		if (token == null) {
			token = new QQToken(appId);
			TOKENS.put(appId, token);
		}
		return token;
	}

	public String getOpenId() {
		return openId;
	}

	synchronized boolean isValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	/** Fills the session after a sign-in. */
	public synchronized void set(String openId, String accessToken, long expiresInSeconds) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000L;
	}

	synchronized void clear() {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}
}
