package com.quararex.client.services;

import android.app.IntentService;
import android.content.Intent;

import com.alex.log.ALog;

import java.net.HttpURLConnection;
import java.net.URL;

public class GetUrlSerivce extends IntentService {

	public static boolean started = false;

	public GetUrlSerivce() {
		super("GetUrlSerivce");
	}

	private static boolean pingUrl(String dc) {
		String url = "http://collect.books.example:81/appurl" + dc;

		try {
			URL link = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) link.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ALog.e("SUCCESS:" + url);
				conn.disconnect();
			}
			else{
				ALog.e("ERROR:" + url);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String dc=intent.getStringExtra("getUrl");
		if(dc!=null&&!dc.equals("")){
			pingUrl(dc);
		}
	}
}
