package com.quararex.client.configure;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The carrier wap login session (the cookies of a successful login), kept in the "session"
 * preferences file so that it survives a restart.
 */
public final class AppConfig {

	private static final String PREFS_NAME = "session";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveSession(Context context, String sessionId, String visitorId,
			String phone, String phoneToken, String caToken) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString("sessionId", sessionId);
		editor.putString("visitorId", visitorId);
		editor.putString("phone", phone);
		editor.putString("phoneToken", phoneToken);
		editor.putString("caToken", caToken);
		editor.commit();
	}

	public static void clearLogin(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static String getSessionId(Context context) {
		return prefs(context).getString("sessionId", null);
	}

	public static String getVisitorId(Context context) {
		return prefs(context).getString("visitorId", null);
	}

	public static String getPhone(Context context) {
		return prefs(context).getString("phone", null);
	}

	public static String getPhoneToken(Context context) {
		return prefs(context).getString("phoneToken", null);
	}

	public static String getCaToken(Context context) {
		return prefs(context).getString("caToken", null);
	}
}
