package com.quararex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.activity.view.ToastUtil;

/**
 * Results of the SIM one-tap login (SmsAuthTask) started from ManualLoginActivity: 17 and 18 show the
 * loading dialog, 19 ends the screen with RESULT_OK and the login reason, 20 reports the failure.
 */
final class ManualLoginHandler extends Handler {
	final ManualLoginActivity activity;

	ManualLoginHandler(ManualLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 17 || msg.what == 18) {
			activity.loadingDialog.setMessage(2131230896);
			activity.loadingDialog.setCancelListener(activity);
			activity.loadingDialog.show();
		} else if (msg.what == 19) {
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, 2131230868);
			Intent intent = new Intent();
			intent.putExtra("why_data", activity.whyData);
			intent.putExtra("why_login", activity.whyLogin);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (msg.what == 20) {
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, 2131230869);
		}
	}
}
