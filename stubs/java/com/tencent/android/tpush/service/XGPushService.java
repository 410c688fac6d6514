// Stand-in for the XG push SDK (the service is not rebuilt): the push service the app starts; it does nothing.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
