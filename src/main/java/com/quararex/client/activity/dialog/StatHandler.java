/*
 * Handles StatDialog's messages. Code 1 formats the three counts into the dialog's text view with
 * colored spans, code 2 dismisses the dialog, and other codes are ignored.
 */
package com.quararex.client.activity.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.sw.ui.R;

final class StatHandler extends Handler {

	final StatDialog statDialog;

	StatHandler(StatDialog statDialog) {
		super();
		this.statDialog = statDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The format resource receives the counts in first, second, third order.
			String format = statDialog.context.getString(
					2131230853,
					statDialog.firstCount, statDialog.secondCount,
					statDialog.thirdCount);
			
			ForegroundColorSpan widthSpanF = new ForegroundColorSpan(
					statDialog.context.getResources().getColor(
							R.color.hello));
			ForegroundColorSpan widthSpanS = new ForegroundColorSpan(
					statDialog.context.getResources().getColor(
							R.color.hello));
			ForegroundColorSpan widthSpanT = new ForegroundColorSpan(
					statDialog.context.getResources().getColor(
							R.color.hello));
			SpannableStringBuilder ssb = new SpannableStringBuilder(format);
			// Colors the text from just after the first "T(" up to the first ") U", so in "T(5) U"
			// only the 5 is colored. The formatted string must contain both markers.
			ssb.setSpan(widthSpanF, format.indexOf("T(")+ 2, format.indexOf(") U"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Runs from just after the first "D(" to the last ")" anywhere in the text.
			ssb.setSpan(widthSpanS, format.indexOf("D(")+ 2, format.lastIndexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			statDialog.countText.setText(ssb);
			break;
		case 2:
			statDialog.dialog.dismiss();
			break;
		}
	}

}
