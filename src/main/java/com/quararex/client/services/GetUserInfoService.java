package com.quararex.client.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;


public class GetUserInfoService extends Service implements AHttpListener {
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
    	BookServiceApi.getInstance();
		this.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0");

    	BookServiceApi.requestUserInfo(2,this);
    	return super.onStartCommand(intent, flags, startId);
    }

	@Override
	public void onError(long arg0, Bundle arg1) {
		stopSelf();
	}

	@Override
	public void onResult(long eventId, Bundle arg1, AHandledResult res) {
		UserInfo2 result=(UserInfo2)res.mObj;
		UserInfoPrefs.saveUserInfo(this, result.uid, result.uname,
				result.uicon,result.score);
		if (result.phone != null && !result.phone.equals(""))
			UserInfoPrefs.saveBinding(this,result.phone, result.pwd);
		
		String yd_user=result.acName;
		SharedPreferences sharePreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		Editor ed = sharePreferences.edit();
		ed.putString("yd_user", yd_user).commit();

		if(result.accounts.size()>0){
			for(AccountInfo ai:result.accounts){
				if("qq".equals(ai.type)){
					String qq_user=ai.id;
					SharedPreferences qqPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Editor qqEditor = qqPreferences.edit();
					qqEditor.putString("qq_bing", qq_user).commit();
				}else if("sina".equals(ai.type)){
					String sina_user=ai.id;
					SharedPreferences sinaPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Editor sinaEditor = sinaPreferences.edit();
					sinaEditor.putString("sina_bing", sina_user).commit();
				}
			}
		}
		
		Intent intent = new Intent("com.quararex.client.activity.UpdateUserInfoBroadcast");
		sendBroadcast(intent);
		
		stopSelf();
	}

}
