/*
 * Drives the login screen's reaction to background login steps, keyed on the message's what code.
 * Codes 1, 17 and 18 show the loading dialog with the activity as cancel listener. Codes 2 and 19
 * report success and close the screen with a result. Codes 3 and 20 report failure.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.UserInfoPrefs;
import com.umeng.analytics.MobclickAgent;

final class LoginHandler extends Handler {
    final SimLoginActivity activity;

    LoginHandler(SimLoginActivity simloginactivity) {
        super();
        activity = simloginactivity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.loadingDialog.setMessage(0x7f0800b4);
            activity.loadingDialog.setCancelListener(activity);
            activity.loadingDialog.show();
        } else if (message.what == 3) {
            activity.loadingDialog.dismiss();
            // Code 3 carries its error text in message.obj, which is shown as is, so obj must be
            // set.
            ToastUtil.showToast(activity, message.obj.toString());
            MobclickAgent.onEvent(activity, "manuallogin_error");
        } else if (message.what == 2) {
            ToastUtil.showToast(activity, 0x7f080098);
            // Credentials are read from the input fields when this message arrives, so the fields
            // must still hold what was submitted.
            String account = activity.accountInput.getText().toString();
            String password = activity.codeInput.getText().toString();
            MobclickAgent.onEvent(activity, "manuallogin_success");
            // The account and password are stored both as the user binding and in ConfigPrefs.
            UserInfoPrefs.saveBinding(activity, account, password);
            ConfigPrefs.getInstance().saveRand(activity, account);
            ConfigPrefs.getInstance().saveChoose(activity, password);
            activity.loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("why_data", activity.whyData);
            intent.putExtra("why_login", activity.loginReason);
            // -1 is Activity.RESULT_OK. The why_data and why_login extras pass the caller's
            // reasons back along with it.
            activity.setResult(-1, intent);
            activity.finish();
        } else if (message.what == 17) {
            activity.loadingDialog.setMessage(0x7f0800b4);
            activity.loadingDialog.setCancelListener(activity);
            activity.loadingDialog.show();
        } else if (message.what == 18) {
            activity.loadingDialog.setMessage(0x7f0800b4);
            activity.loadingDialog.setCancelListener(activity);
            activity.loadingDialog.show();
        } else if (message.what == 19) {
            ToastUtil.showToast(activity, 0x7f080098);
            activity.loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("why_data", activity.whyData);
            intent.putExtra("why_login", activity.loginReason);
            activity.setResult(-1, intent);
            activity.finish();
        } else if (message.what == 20) {
            activity.loadingDialog.dismiss();
            ToastUtil.showToast(activity, 0x7f080099);
            MobclickAgent.onEvent(activity, "manuallogin_error");
        }
    }
}
