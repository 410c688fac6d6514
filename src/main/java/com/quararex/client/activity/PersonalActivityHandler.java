/*
 * Maps messages to loading dialog and phone binding updates on the personal screen. 4097 shows the
 * dialog with the text in obj, and 4098 closes it and refreshes the binding. 4099 reports a
 * connection error, and 1 only closes the dialog.
 */
package com.quararex.client.activity;

import android.os.Handler;
import android.os.Message;
import cn.sw.ui.R;

import com.quararex.client.activity.view.ToastUtil;

final class PersonalActivityHandler extends Handler {
	final PersonalActivity activity;

	PersonalActivityHandler(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loadingDialog.dismiss();
			break;
		case 4097:
			activity.loadingDialog.setMessage(msg.obj.toString());
			activity.loadingDialog.show();
			break;
		case 4098:
			activity.loadingDialog.dismiss();
			activity.refreshPhoneBinding();
			PersonalActivity.markBindingChanged(activity);
			break;
		case 4099:
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, R.string.connect_error);
			break;
		default:
			break;
		}
	}
}
