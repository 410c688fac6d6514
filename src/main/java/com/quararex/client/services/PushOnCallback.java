/*
 * Push-operation callback that only writes to the debug log: the error code and message on
 * failure, and the returned data object on success.
 */
package com.quararex.client.services;

import com.alex.log.ALog;
import com.tencent.android.tpush.XGIOperateCallback;

final class PushOnCallback implements XGIOperateCallback {
	final PushOnReceiver receiver;

	PushOnCallback(PushOnReceiver receiver) {
		super();
		this.receiver = receiver;

	}

	@Override
	public final void onFail(Object data, int errCode, String msg) {
		ALog.d((new StringBuilder("注册失败，错误码：")).append(errCode)
				.append(",错误信息：").append(msg).toString());
	}

	@Override
	public final void onSuccess(Object data, int flag) {
		ALog.d((new StringBuilder("注册成功，设备token为：")).append(data).toString());
	}
}
