/*
 * Weibo SSO callback. With a valid token it requests the user's profile, using ShareLoginManager
 * as the response listener, and saves the token through AccessTokenKeeper. Cancel refreshes the
 * activity's username display, and an SDK error first toasts the message and then does the same.
 */
package com.quararex.client.activity.dialog;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AccessTokenKeeper;
import com.sina.weibo.sdk.net.UsersAPI;
import com.quararex.client.activity.view.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class WeiboLoginListener implements WeiboAuthListener {

	final ShareLoginManager manager;

	WeiboLoginListener(ShareLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(values);
		// A missing or expired token returns quietly, with no username refresh and no saved token.
		if (accessToken == null || !accessToken.isSessionValid()) {
			return;
		}

		long expiresIn = accessToken.getExpiresTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		sdf.format(new Date(expiresIn));

		UsersAPI accessTokenService = new UsersAPI(accessToken);
		// The uid must be numeric; if it is not, Long.parseLong throws and the token is never
		// written.
		long uid = Long.parseLong(accessToken.getUid());
		accessTokenService.show(uid, manager);
		// Saved after the profile request is issued; ShareLoginManager.onComplete reads the uid
		// back from this stored token.
		AccessTokenKeeper.writeAccessToken(manager.activity
				.getApplicationContext(), accessToken);
	}

	@Override
	public void onCancel() {
		manager.activity.postUsernameUpdate();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.showToast(manager.activity, e.getMessage());
		manager.activity.postUsernameUpdate();
	}

}
