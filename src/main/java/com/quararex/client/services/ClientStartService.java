package com.quararex.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.book.response.CommentResult;

public class ClientStartService extends Service implements AHttpListener {
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		BookServiceApi.getInstance().requestCmid(this);
    	return super.onStartCommand(intent, flags, startId);
    }

	@Override
	public void onError(long arg0, Bundle arg1) {
		stopSelf();
	}

	@Override
	public void onResult(long eventId, Bundle arg1, AHandledResult res) {
		if(eventId == 2L){
			CommentResult result=(CommentResult) res.mObj;
			boolean isSuc = result.state != null && result.state.equals("1");
			if(isSuc){
				ConfigPrefs.getInstance().saveCmid(this, result.commentId);
			}else{
				ConfigPrefs.getInstance().saveCmid(this, null);
			}
		}
		stopSelf();
	}

}
