// Stand-in for the XG push SDK (the service is not rebuilt): the answer of registerPush / unregisterPush.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
