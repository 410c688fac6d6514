/*
 * Consumes message 0 from the login listeners. It shows the LoginUser's nickname and avatar on the
 * activity, then asks BookServiceApi to bind the account according to its type; other message
 * codes are ignored.
 */
package com.quararex.client.activity.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.services.BookServiceApi;

final class UserInfoHandler extends Handler {
	
	final ShareLoginManager manager;
	
	UserInfoHandler(ShareLoginManager manager){
		// Binds to the Looper of the thread that constructs ShareLoginManager.
		super();
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LoginUser user = (LoginUser) msg.obj;
			TextView nicknameText = (TextView) manager.activity
					.findViewById(R.id.personal_username);
			nicknameText.setText(user.nickname);
			ImageView avatarView = (ImageView) manager.activity
					.findViewById(R.id.img_user_logo);
			// The image library's shared instance loads the avatar URL straight into the view.
			ImageLoader.getInstance().displayImage(user.avatarUrl, avatarView);
			
			// "qq" is set by QqUserInfoListener and "sina" by ShareLoginManager.onComplete; any
			// other type updates the views but skips binding.
			if ("qq".equals(user.type)) {
				BookServiceApi.getInstance().requestQqBind(manager.activity, user.openId, user.avatarUrl, user.nickname);
			} else if ("sina".equals(user.type)) {
				BookServiceApi.getInstance().requestSinaBind(manager.activity, user.openId, user.avatarUrl, user.nickname);
			}

			break;
		}

	}
}
