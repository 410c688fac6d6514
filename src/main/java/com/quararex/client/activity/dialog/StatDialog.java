/*
 * Bottom-anchored dialog that shows three counters. Each increment method bumps one count and
 * sends message 1 to StatHandler, which rebuilds the counter text; dismissDialog sends message 2,
 * which closes the dialog. StatHandler reads the counts and views through package-private fields,
 * so the counts are shared between the caller's thread and the handler's thread.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.sw.ui.R;

public final class StatDialog {

	public static int MODE_FIRST = 1;

	public static int MODE_SECOND = 2;

	public static int MODE_THIRD = 3;

	public Dialog dialog;

	public View contentView;

	TextView countText;

	/**
	 * These codes must match the case labels in StatHandler.handleMessage, where 1 redraws the
	 * counts and 2 dismisses the dialog.
	 */
	private final int stateOne = 1;

	private final int stateTwo = 2;

	Context context;

	/**
	 * Created with the object, so its messages run on the Looper of the constructing thread.
	 */
	private Handler handler = new StatHandler(this);

	/**
	 * Only ever incremented; nothing in this class resets them.
	 */
	int firstCount = 0;
	int secondCount = 0;
	int thirdCount = 0;

	public StatDialog(Context context) {
		this.context = context;
		// Built once in the constructor, so repeated showConfirm calls reuse the same dialog and
		// content view.
		dialog = new Dialog(context, 2131296258);

		contentView = LayoutInflater.from(context).inflate(
				2130903116, null);
		countText = (TextView) contentView.findViewById(R.id.content);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131296259);
		LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
	}

	/**
	 * 显示对话框
	 * 
	 * @param listener
	 */
	public final void showConfirm(View.OnClickListener listener) {
		Button button = (Button) contentView.findViewById(R.id.confirm);
		// Replaces any earlier confirm listener, so only the latest caller's listener runs.
		button.setOnClickListener(new DismissClickListener(this, listener));
		button.setText(2131230829);
		dialog.show();
	}

	public final void dismissDialog() {
		// Dismissal goes through the handler so it can be requested from a thread other than the
		// dialog's.
		handler.sendEmptyMessage(stateTwo);
	}

	public final void incrementFirst() {
		firstCount++;
		handler.sendEmptyMessage(this.stateOne);
	}

	public final void incrementSecond() {
		secondCount++;
		handler.sendEmptyMessage(this.stateOne);
	}

	public final void incrementThird() {
		thirdCount++;
		handler.sendEmptyMessage(this.stateOne);
	}

}
