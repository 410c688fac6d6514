package com.quararex.client.bushquantity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once by MainActivity.onCreate. Nothing in the code says what more it does, so it only
 * stops itself.
 */
public class BushQuantitySerivce extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}
}
