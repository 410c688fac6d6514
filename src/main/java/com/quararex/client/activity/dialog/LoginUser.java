/*
 * Holds one social-login profile, which the login listeners send to UserInfoHandler in a Message.
 */
package com.quararex.client.activity.dialog;

final class LoginUser {
	// QQ/sina
	public String type;

	public String openId;

	public String nickname;

	public String avatarUrl;
}
