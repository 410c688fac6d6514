/*
 * Drives QQ and Weibo sign-in for PersonalActivity. For Weibo, loginWeibo hands weiboListener to
 * the activity's SSO handler; that listener requests the profile with this object as
 * RequestListener, and onComplete here parses the reply. For QQ, loginQq either starts an OEM
 * login through LoginCallback and QqUserInfoListener or logs out when the session is already
 * valid. Both success paths end in a LoginUser sent as message 0 to userInfoHandler, and the
 * failure callbacks shown call postUsernameUpdate.
 */
package com.quararex.client.activity.dialog;

import android.os.Handler;
import android.os.Message;

import com.alex.log.ALog;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AccessTokenKeeper;
import com.sina.weibo.sdk.net.RequestListener;
import com.quararex.client.activity.PersonalActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareLoginManager implements RequestListener {

	PersonalActivity activity;

	WeiboLoginListener weiboListener = new WeiboLoginListener(this);

	QQAuth qqAuth;

	private Tencent tencent;

	/**
	 * Created as a field initializer, so it binds to the Looper of the thread that constructs the
	 * manager.
	 */
	Handler userInfoHandler = new UserInfoHandler(this);

	public ShareLoginManager(PersonalActivity personalActivity) {
		this.activity = personalActivity;
	}

	/**
	 * 新浪微博登录
	 */
	public void loginWeibo() {
		activity.getSsoHandler().authorize(weiboListener);
	}

	/**
	 * qq登录
	 */
	public void loginQq() {
		// Every call replaces qqAuth and tencent; LoginCallback and QqUserInfoListener read qqAuth
		// back through this manager.
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		// Works as a toggle: an invalid session starts a login, while a valid one logs out and
		// refreshes the username display.
		if (!qqAuth.isSessionValid()) {
			LoginCallback callback = new LoginCallback(this);
			tencent.loginWithOEM(activity, "all", callback, "10000144", "10000144", "xxxx");
		} else {
			qqAuth.logout(activity);
			activity.postUsernameUpdate();
		}
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject json = new JSONObject(response);
			LoginUser loginUser = new LoginUser();
			loginUser.type = "sina";
			// The uid comes from the token saved through AccessTokenKeeper, not from the response
			// body.
			loginUser.openId = AccessTokenKeeper.readAccessToken(activity)
					.getUid();
			loginUser.nickname = json.getString("screen_name");
			loginUser.avatarUrl = json.getString("profile_image_url");

			// Message code 0 is the only case UserInfoHandler acts on.
			Message msg = userInfoHandler.obtainMessage();
			msg.what = 0;
			msg.obj = loginUser;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.postUsernameUpdate();
		}
	}

	@Override
	public void onError(WeiboException e) {
		ALog.e("error:" + e.toString());
		activity.postUsernameUpdate();
	}

	@Override
	public void onIOException(IOException e) {
		activity.postUsernameUpdate();
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseOS) {
		// A binary response carries no profile, so it is handled like a failure.
		activity.postUsernameUpdate();
	}

}
