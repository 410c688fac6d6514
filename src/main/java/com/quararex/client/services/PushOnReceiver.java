package com.quararex.client.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.log.ALog;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class PushOnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		ALog.e("PushOnReceiver");
		XGPushManager.registerPush(arg0.getApplicationContext(), new PushOnCallback(this));
		arg0.startService(new Intent(arg0,XGPushService.class));
	}

}
