package com.quararex.client.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.log.ALog;

public class DownloadChapterBroadcast extends BroadcastReceiver {

	private FinishedCallback callback;
	
	public DownloadChapterBroadcast(FinishedCallback callback) {
		this.callback=callback;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		ALog.e("onReceive");
		if(callback!=null){
			callback.onFinished();
		}
	}

}
