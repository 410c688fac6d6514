// Stand-in for the QQ sign-in SDK (the service is not rebuilt): the callback of a sign-in or an API call;
// called on the main thread.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
