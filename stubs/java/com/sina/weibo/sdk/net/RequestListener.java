// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): the callback of an API call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onComplete4binary(ByteArrayOutputStream responseOS);

	void onError(WeiboException e);

	void onIOException(IOException e);
}
