/*
 * Wraps a caller's click listener so that StatDialog's confirm button runs it first and then
 * dismisses that StatDialog's dialog.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final StatDialog statDialog;

	final View.OnClickListener listener;

	DismissClickListener(StatDialog statDialog, View.OnClickListener l) {
		this.statDialog = statDialog;
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		// Runs before dismissal, so an exception thrown here leaves the dialog open.
		listener.onClick(v);
		statDialog.dialog.dismiss();
	}
}
