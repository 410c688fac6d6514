package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Weibo bind button of the personal centre (personal_bind_sina_tv_bind); a plain Button whose click
 * and text PersonalActivity sets.
 */
public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
