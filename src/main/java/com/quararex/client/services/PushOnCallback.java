package com.quararex.client.services;

import com.alex.log.ALog;
import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Only logs the outcome: the error code and message on failure, the device token on success.
 */
final class PushOnCallback implements XGIOperateCallback {
	final PushOnReceiver receiver;

	PushOnCallback(PushOnReceiver pushonreceiver) {
		super();
		this.receiver = pushonreceiver;

	}

	@Override
	public final void onFail(Object obj, int i, String s) {
		ALog.d((new StringBuilder("注册失败，错误码：")).append(i)
				.append(",错误信息：").append(s).toString());
	}

	@Override
	public final void onSuccess(Object obj, int i) {
		ALog.d((new StringBuilder("注册成功，设备token为：")).append(obj).toString());
	}
}
