package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.LoginStatistical;

/**
 * SIM one-tap login. start() fetches the login form when none is given, sends the form's login SMS
 * (address and body chosen by the SIM's operator, as SimLoginActivity does) and then polls the form's
 * login POST with the form's token until the carrier has seen the SMS. startWithNumber(token) only polls,
 * after the user sent the SMS from the composer. The handler gets 17 (sending), 18 (verifying),
 * 19 (logged in; the session and the phone binding are saved) and 20 (failed).
 */
public final class SmsAuthTask implements TaskListener, Runnable {
	/** Time for the SMS to reach the carrier before each poll, and the number of polls. */
	static final long POLL_DELAY = 3000L;
	static final int MAX_POLLS = 10;

	private final Activity activity;
	private final Handler handler;
	private LoginData loginInfo;
	private final String statType;
	private BookRequest request;
	private String number;
	private int polls;
	private boolean running;

	public SmsAuthTask(Activity activity, Handler handler, LoginData loginInfo, String statType) {
		this.activity = activity;
		this.handler = handler;
		this.loginInfo = loginInfo;
		this.statType = statType;
	}

	public void start() {
		running = true;
		number = null;
		handler.sendEmptyMessage(17);
		if (loginInfo == null) {
			request = BookRequests.getInstance().requestLoginData(this);
		} else {
			sendSms();
		}
	}

	public void startWithNumber(String number) {
		running = true;
		this.number = number;
		handler.sendEmptyMessage(18);
		polls = 0;
		handler.postDelayed(this, POLL_DELAY);
	}

	public void stop(boolean success) {
		handler.removeCallbacks(this);
		if (request != null) {
			request.cancel();
		}
		if (running && !success) {
			LoginStatistical.reportLogout(activity, statType);
		}
		running = false;
	}

	private void sendSms() {
		String imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		String address = null, body = null, token = null;
		if (imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002"))) {
			address = loginInfo.smsTo;
			body = loginInfo.cmccContent;
			token = loginInfo.cmccRm;
		} else if (imsi != null && imsi.startsWith("46001")) {
			address = loginInfo.ltSmsto;
			body = loginInfo.noCmccContent;
			token = loginInfo.noCmccRm;
		} else if (imsi != null && imsi.startsWith("46003")) {
			address = loginInfo.ctccSmsto;
			body = loginInfo.noCmccContent;
			token = loginInfo.noCmccRm;
		}
		if (address == null || body == null || token == null) {
			fail("no sms address for " + imsi);
			return;
		}
		try {
			SmsManager.getDefault().sendTextMessage(address, null, body, null, null);
		} catch (RuntimeException e) {
			fail("sms: " + e);
			return;
		}
		startWithNumber(token);
	}

	/** One poll: the login POST with the token as name and password. */
	@Override
	public void run() {
		if (!running) {
			return;
		}
		if (loginInfo == null) {
			request = BookRequests.getInstance().requestLoginData(this);
			return;
		}
		polls++;
		request = BookRequests.getInstance().submitOrderForm(loginInfo, number, number, this);
	}

	private void fail(String info) {
		running = false;
		LoginStatistical.reportLoginError(activity, statType, "3", info);
		handler.sendEmptyMessage(20);
	}

	@Override
	public void onProgress(int taskId, int status) {
		if (running) {
			fail("statusCode:" + status);
		}
	}

	@Override
	public void onResult2(BookRequest task, int taskId, int status, Object result) {
		if (!running) {
			return;
		}
		if (taskId == 16) {
			loginInfo = (LoginData) result;
			if (number == null) {
				sendSms();
			} else {
				run();
			}
		} else if (taskId == 5 && status == 302) {
			running = false;
			SessionCookies cookies = (SessionCookies) result;
			AppConfig.saveSession(activity, cookies.getSessionId(), cookies.getVisitorId(), cookies.getPhone(),
					cookies.getPhoneToken(), cookies.getCaToken());
			UserInfoPrefs.saveBinding(activity, cookies.getPhone(), "");
			LoginStatistical.reportLoginSuccess(activity, statType);
			handler.sendEmptyMessage(19);
		} else if (taskId == 5) {
			// the login form again: the carrier has not seen the SMS yet
			if (polls < MAX_POLLS) {
				handler.postDelayed(this, POLL_DELAY);
			} else {
				fail(((ParseResult) result).getMessage());
			}
		}
	}
}
