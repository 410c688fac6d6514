package com.quararex.client.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.log.ALog;
import com.tencent.android.tpush.XGPushManager;

public class PushOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		ALog.e("PushOffReceiver");
		//注销信鸽
		XGPushManager.unregisterPush(arg0,new PushOffCallback(this));
	}

}
