package com.quararex.client.services;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Both results are ignored, so a failed push-off goes unreported.
 */
final class PushOffCallback implements XGIOperateCallback {
	final PushOffReceiver receiver;

	PushOffCallback(PushOffReceiver pushoffreceiver) {
		super();
		this.receiver = pushoffreceiver;
	}

	@Override
	public final void onFail(Object obj, int i, String s) {
	}

	@Override
	public final void onSuccess(Object obj, int i) {
	}

}
