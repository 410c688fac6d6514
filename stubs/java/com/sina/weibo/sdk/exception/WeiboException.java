// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): an SDK error; the stand-in never raises one.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
