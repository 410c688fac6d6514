// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): the app's sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
