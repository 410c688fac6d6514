package com.quararex.client.configure;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserInfoPrefs {

	public static void clearUserBinding(Context context) {
		SharedPreferences settings = context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = settings.edit();
		myEditor.remove("phone_bing");
		myEditor.remove("password_bing");
		myEditor.apply();
	}

	public static void saveBinding(Context context, String phone,
			String pwd) {
		SharedPreferences settings = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("phone_bing", phone);
		editor.putString("password_bing", pwd);
		editor.commit();
	}

	public static void saveUserInfo(Context context, String userid, String name,
						  String logo, int score) {

		SharedPreferences settings = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userid", userid);
		editor.putString("username", name);
		editor.putString("userlogo", logo);
		editor.putInt("score", score);
		editor.commit();

	}
}
