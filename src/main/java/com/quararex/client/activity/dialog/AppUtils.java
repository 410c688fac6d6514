/*
 * Static helpers for dialogs and screens, none of which keep state between calls. One posts a
 * delayed soft-keyboard toggle through ShowKeyboardTask. Two read the SIM subscriber id from
 * TelephonyManager. The last checks the active network and shows a toast when it finds none
 * usable.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import com.quararex.client.activity.view.ToastUtil;

public final class AppUtils {

	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a thread that
	 * has one, normally the UI thread; the toggle then runs 300 ms later.
	 */
	public static void showKeyboardDelayed(View view) {
		Handler handler = new Handler();
		handler.postDelayed(new ShowKeyboardTask(view), 300L);
	}

	/**
	 * 判断是否有SIM卡
	 */
	public static boolean hasSimCard(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Starts true and flips to false only when the subscriber id is null or empty.
		boolean result = true;
		if (telephonyManager.getSubscriberId() == null
				|| "".equals(telephonyManager.getSubscriberId())) {
			result = false;
		}
		return result;
	}

	/**
	 * The carrier's SMS number for login/bind messages, chosen by the SIM's operator (null without a known SIM).
	 */
	public static String getSmsAddress(Context context) {
		// Prefixes are tested in order, so an id starting with "46001" returns the second number,
		// and any unmatched id reaches the final null.
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		if (imsi == null) {
			return null;
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			return "10650000001";
		} else if (imsi.startsWith("46001")) {
			return "10650000002";
		} else if (imsi.startsWith("46003")) {
			return "10650000003";
		}
		return null;
	}

	/**
	 * 判断是否网络连接正常
	 */
	public static boolean checkNetwork(Context context) {
		boolean availableNetWork = false;
		// A null context skips the lookup and leaves the result false, and that null context is
		// still what the toast call receives.
		if (context != null) {
			ConnectivityManager outMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = outMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				// An active network that reports itself unavailable counts the same as no network.
				availableNetWork = netInfo.isAvailable();
			}
		}
		if (!availableNetWork) {
			ToastUtil.showToast(context, 2131230978);
		}
		return availableNetWork;
	}

}
