/*
 * Translates SmsAuthTask status codes 17 to 20 into messages for the LoginController's caller
 * handler. Codes 17 and 18 become progress message 4097 with a text in obj. Code 19 is success and
 * is sent as 4098 with the login data and reason. Code 20 is failure: it is sent as 4099, then
 * SimLoginActivity opens for a result. Any other code is ignored.
 */
package com.quararex.client.activity.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.R;
import com.quararex.client.activity.SimLoginActivity;
import com.quararex.client.activity.view.ToastUtil;

final class LoginStatusHandler extends Handler {

  final LoginController owner;
  
  LoginStatusHandler(LoginController controller) {
      this.owner = controller;
  }

  @Override
  public final void handleMessage(Message msg) {
      if (msg.what == 17) {
          Message m = owner.handler.obtainMessage();
          m.what = 4097;
          m.obj = "\u4e00\u952e\u7ed1\u5b9a\u4e2d\uff0c\u8bf7\u7a0d\u5019...";
          m.sendToTarget();
      } else if (msg.what == 18) {
          Message m = owner.handler.obtainMessage();
          m.what = 4097;
          m.obj = "\u6b63\u5728\u9a8c\u8bc1\u8d26\u53f7\u4fe1\u606f...";
          m.sendToTarget();
      } else if (msg.what == 19) {
          Message m = owner.handler.obtainMessage();
          m.what = 4098;
          m.obj = owner.data;
          m.arg1 = owner.loginReason;
          m.sendToTarget();

          owner.cancelLogin();
          ToastUtil.showToast(owner.activity, R.string.login_success);
      } else if (msg.what == 20) {
          owner.cancelLogin();

          Message m = owner.handler.obtainMessage();
          m.what = 4099;
          m.arg1 = owner.loginReason;
          m.sendToTarget();
          Intent intent = new Intent();
          intent.setClass(owner.activity, SimLoginActivity.class);
          intent.putExtra("why_login", owner.loginReason);
          intent.putExtra("why_data", owner.data);
          intent.putExtra("login_data", owner.loginInfo);
          owner.activity.startActivityForResult(intent, 100);
      }
  }
}
