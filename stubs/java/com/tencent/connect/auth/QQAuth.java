// Stand-in for the QQ sign-in SDK (the service is not rebuilt): the session of an app id (see QQToken).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token;

	private QQAuth(QQToken token) {
		this.token = token;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(QQToken.forApp(appId));
	}

	public boolean isSessionValid() {
		return token.isValid();
	}

	public void logout(Context context) {
		token.clear();
	}

	public QQToken getQQToken() {
		return token;
	}
}
