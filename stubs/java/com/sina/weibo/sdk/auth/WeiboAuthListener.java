// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): the callback of a sign-in; called on the
// main thread.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
