/*
 * Runnable posted by AppUtils.showKeyboardDelayed. It toggles the soft keyboard through the input
 * method service it reaches from the held view's context.
 */
package com.quararex.client.activity.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
	
	final View view;

	ShowKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// This is a toggle, so a keyboard that is already showing gets hidden instead.
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

}
