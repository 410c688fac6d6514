/*
 * Shows a bottom-anchored dialog with a dial button and a close button. The context is kept on the
 * instance so that DialPhoneClickListener can start the dialer from it. Both listeners receive the
 * same freshly created Dialog to dismiss.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.sw.ui.R;

public final class CallServiceDialog {

	Context context;

	/**
	 * 拨打客服电话对话框
	 * 
	 * @param context
	 */
	public void showCallDialog(Context context) {
		// Stored before the listeners are built because DialPhoneClickListener reads it through
		// this owner when clicked.
		this.context = context;
		Dialog dialog = new Dialog(this.context, 2131296258);
		View contentView = LayoutInflater.from(this.context).inflate(
				2130903121, null);
		contentView.findViewById(R.id.btn_submit).setOnClickListener(
				new DialPhoneClickListener(this, dialog));
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131296259);
		LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;

		contentView.findViewById(R.id.confirm).setOnClickListener(
				new DismissListener(this, dialog));
		dialog.show();
	}

}
