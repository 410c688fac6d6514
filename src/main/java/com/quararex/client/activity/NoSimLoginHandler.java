/*
 * Drives the account login screen from message codes on the handler's thread: 1 shows the loading
 * dialog, 3 reports a failure and 2 completes the binding. On success it stores the typed account
 * and password, then hands why_data and why_login back to the caller with RESULT_OK and finishes
 * the activity.
 */
package com.quararex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import cn.sw.ui.R;

import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.UserInfoPrefs;
import com.umeng.analytics.MobclickAgent;

final class NoSimLoginHandler extends Handler {
	final NoSimLoginActivity activity;

	NoSimLoginHandler(NoSimLoginActivity noSimLoginActivity) {
		this.activity = noSimLoginActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 1) {
			activity.loadingDialog.setMessage(R.string.logging_in);
			// The activity is registered as cancel listener, so a user dismissing the dialog
			// reaches the activity's onCancel handling.
			activity.loadingDialog.setCancelListener(activity);
			activity.loadingDialog.show();
		} else if (msg.what == 3) {
			activity.loadingDialog.dismiss();
			// The sender must put a non-null error text in obj, since toString is called on it.
			ToastUtil.showToast(activity, msg.obj.toString());
			// 手动登录失败统计
			MobclickAgent.onEvent(activity,
					"manuallogin_error");

		} else if (msg.what == 2) { // 绑定成功
			ToastUtil.showToast(activity, R.string.binding_success);
			// Account and password are read back from the edit fields at this moment, so the
			// fields must still hold what was submitted.
			String account = activity.accountEdit.getText().toString();
			String password = activity.passwordEdit.getText().toString();

			MobclickAgent.onEvent(activity,
					"manuallogin_success");
			// 保存数据
			UserInfoPrefs.saveBinding(activity, account, password);
			ConfigPrefs.getInstance().saveRand(activity, account);
			ConfigPrefs.getInstance().saveChoose(activity, password);

			activity.loadingDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra("why_data", activity.whyData);
			intent.putExtra("why_login", activity.whyLogin);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
