/*
 * Click handler for CallServiceDialog's close view that only dismisses the dialog it was built
 * with, whatever view was clicked.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

	final CallServiceDialog owner;

	final Dialog dialog;

	DismissListener(CallServiceDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
