/*
 * Push-operation callback whose onFail and onSuccess do nothing, so neither outcome has any
 * effect; it only keeps the receiver it was built with.
 */
package com.quararex.client.services;

import com.tencent.android.tpush.XGIOperateCallback;

final class PushOffCallback implements XGIOperateCallback {
	final PushOffReceiver receiver;

	PushOffCallback(PushOffReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final void onFail(Object data, int errCode, String msg) {
	}

	@Override
	public final void onSuccess(Object data, int flag) {
	}

}
