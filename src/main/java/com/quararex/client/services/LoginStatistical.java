package com.quararex.client.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.quararex.client.book.download.ProxyRoute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginStatistical extends IntentService {

	public static boolean started = false;
	private String userId;
	private String versionCode;
	private String phoneNumber;

	public LoginStatistical() {
		super("GetUrlSerivce");
	}

	public static void reportLoginError(Context context, String type, String errorCode, String info){
		try{

			Intent intent = new Intent();

			intent.setClass(context, LoginStatistical.class);
			intent.putExtra("SIMCODE", type);
			intent.putExtra("LOGINCODE", "0");
			intent.putExtra("ERRORCODE", errorCode);
			intent.putExtra("ERRORINFO", info);

			context.startService(intent);
		}catch (Exception e){}
	}

	public static void reportSim(Context context, String info){
		try{
			Intent intent = new Intent();

			intent.setClass(context, LoginStatistical.class);
			intent.putExtra("SIMCODE", "3");
			intent.putExtra("LOGINCODE", "0");
			intent.putExtra("ERRORCODE", "0");
			intent.putExtra("ERRORINFO", info);

			context.startService(intent);
		}catch (Exception e){}
	}

	public static void reportLoginSuccess(Context context, String type){
		try{
			Intent intent = new Intent();

			intent.setClass(context, LoginStatistical.class);
			intent.putExtra("SIMCODE", type);
			intent.putExtra("LOGINCODE", "1");
			intent.putExtra("ERRORCODE", "0");
			intent.putExtra("ERRORINFO", "");

			context.startService(intent);
		}catch (Exception e){}
	}

	public static void reportLogout(Context context, String type){
		try{
			Intent intent = new Intent();

			intent.setClass(context, LoginStatistical.class);
			intent.putExtra("SIMCODE", type);
			intent.putExtra("LOGINCODE", "2");
			intent.putExtra("ERRORCODE", "0");
			intent.putExtra("ERRORINFO", "");

			context.startService(intent);
		}catch (Exception e){}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String type=intent.getStringExtra("SIMCODE");
			String loginType=intent.getStringExtra("LOGINCODE");
			String errorCode = intent.getStringExtra("ERRORCODE");
			String errorInfo = intent.getStringExtra("ERRORINFO");


			if(userId == null){
				userId=getBaseContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
						.getString("userid","0");
			}

			if(versionCode == null){
				// 获取APP的versionCode
				PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(),0);
				versionCode = String.valueOf(pi.versionCode);
			}

			if(phoneNumber==null){
				try {
					TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					phoneNumber= tm.getLine1Number();
				} catch (Exception e) {
					phoneNumber="";
				}
			}

			StringBuffer sb = new StringBuffer("http://crapi.books.example:8096/ReadAPP/");
			sb.append("user/login");
			HttpPost httpPost = new HttpPost(sb.toString());
			List<NameValuePair> pairList = new ArrayList();
			pairList.add(new BasicNameValuePair("u", userId));
			pairList.add(new BasicNameValuePair("p", phoneNumber));
			pairList.add(new BasicNameValuePair("v", versionCode));
			pairList.add(new BasicNameValuePair("s", type+loginType+errorCode));
			pairList.add(new BasicNameValuePair("msg",errorInfo));

			httpPost.setEntity(new UrlEncodedFormEntity(pairList, "UTF-8"));
			HttpClient hc = ProxyRoute.apply(new DefaultHttpClient());
			try {
				hc.execute(httpPost);
			} finally {
				hc.getConnectionManager().shutdown();
			}
		} catch (Exception ex) {
		}
	}
}
