// Stand-in for the QQ sign-in SDK (the service is not rebuilt): get_user_info answers, on the main looper, a
// JSONObject whose nickname and avatar (figureurl_qq_2) are derived from the session's open id
// (onError when the app id has no session).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String openId = token.getOpenId();
		if (openId == null) { // not signed in
			Tencent.answer(listener, null);
			return;
		}
		JSONObject response = new JSONObject();
		try {
			response.put("nickname", "QQ用户" + openId.substring(0, 6));
			response.put("figureurl_qq_2", "http://q.qlogo.cn/qqapp/" + openId + "/100");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Tencent.answer(listener, response);
	}
}
