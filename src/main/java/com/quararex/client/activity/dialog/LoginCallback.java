/*
 * QQ login callback. Once the SDK reports success, it queries the user's profile with the
 * manager's current token and hands the reply to QqUserInfoListener; without a qqAuth the hook
 * does nothing.
 */
package com.quararex.client.activity.dialog;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;

final class LoginCallback extends BaseUiListener {

	final ShareLoginManager manager2;

	LoginCallback(ShareLoginManager manager) {
		super(manager);
		this.manager2 = manager;
	}

	@Override
	protected void onLoginSuccess() {
		// qqAuth is assigned in ShareLoginManager.loginQq before this callback is created.
		if (manager2.qqAuth != null) {
			IUiListener userInfoListener = new QqUserInfoListener(manager2);
			UserInfo info = new UserInfo(manager2.activity, manager2.qqAuth.getQQToken());
			info.getUserInfo(userInfoListener);
		}
	}
}
