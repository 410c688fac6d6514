/*
 * Click handler for CallServiceDialog's submit button: it opens the system dialer with a fixed
 * number, then dismisses the dialog it was given.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {

	final CallServiceDialog owner;

	final Dialog dialog;

	DialPhoneClickListener(CallServiceDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Uri dialPhoneUri = Uri.parse("tel:4000000000");
		// ACTION_DIAL only fills in the dialer and leaves placing the call to the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, dialPhoneUri);
		owner.context.startActivity(intent);
		dialog.dismiss();
	}

}
