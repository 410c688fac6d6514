package com.quararex.client.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alex.log.ALog;
import com.quararex.client.configure.AppState;

public class StatisticalService extends Service implements LogCallback {

	public static void recordEvent(Context context, String bookId,
										 String chapterId, String opName, String val) {
		String userId=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid","0");
        if (userId == null || userId.equals("null"))
                return;

		Intent intent = new Intent(context, StatisticalService.class);

		UserLogParams parms = new UserLogParams();
		parms.bookId = bookId;
		parms.chapterId = chapterId;
		try{
			parms.days=(int)(Float.valueOf(val)*100);
		}catch (Exception e){
			parms.days=0;
		}
		parms.channel= AppState.getInstance().qdChannel;
		parms.opName = opName;
		parms.userId=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid","0");

		intent.putExtra("data", parms);
		context.startService(intent);
	}

	@Override
	public final void onLogged() {
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ALog.e("onDestroy");
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		UserLogParams parms = (UserLogParams) intent.getSerializableExtra("data");
		new UserLogTask(parms,this);
		
    	return super.onStartCommand(intent, flags, startId);
    }
}
