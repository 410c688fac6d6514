/*
 * Receives the QQ profile reply. It takes the open id from the manager's token and the nickname
 * and avatar URL from the JSON, stores them in a LoginUser and posts that as message 0 to the
 * manager's userInfoHandler. Cancel, error and a missing JSON key instead ask the activity to
 * refresh its username.
 */
package com.quararex.client.activity.dialog;

import android.os.Message;

import com.alex.log.ALog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {

	final ShareLoginManager manager;

	QqUserInfoListener(ShareLoginManager manager) {
		this.manager = manager;
	}

	public void onCancel() {
		manager.activity.postUsernameUpdate();
	}

	public void onComplete(Object response) {
		ALog.e("response:" + response.toString());
		JSONObject info = (JSONObject) response;
		LoginUser user = new LoginUser();
		try {
			user.type = "qq";
			user.openId = manager.qqAuth.getQQToken().getOpenId();
			user.nickname = info.getString("nickname");
			// getString throws JSONException when a key is absent, which takes the catch path and
			// sends no message.
			user.avatarUrl = info.getString("figureurl_qq_2");
		} catch (JSONException e) {
			e.printStackTrace();
			manager.activity.postUsernameUpdate();
			return;
		}

		// View updates are left to userInfoHandler, which runs on the Looper it was created on.
		Message msg = manager.userInfoHandler.obtainMessage();
		msg.what = 0;
		msg.obj = user;
		msg.sendToTarget();
	}

	public void onError(UiError e) {
		manager.activity.postUsernameUpdate();
	}
}
