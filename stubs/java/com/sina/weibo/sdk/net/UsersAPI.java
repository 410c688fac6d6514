// Stand-in for the Weibo sign-in SDK (the service is not rebuilt): users/show answers, on the main looper, the
// JSON string of the user, with screen_name and profile_image_url derived from the uid.
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, final RequestListener listener) {
		final JSONObject user = new JSONObject();
		try {
			user.put("screen_name", "微博用户" + uid);
			user.put("profile_image_url", "http://tp1.sinaimg.cn/" + uid + "/50/0/1");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(user.toString());
			}
		});
	}
}
