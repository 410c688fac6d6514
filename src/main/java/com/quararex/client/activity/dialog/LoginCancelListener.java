/*
 * When the login dialog is cancelled, reports a login_cancel analytics event and sends empty
 * message 4100 to the caller's handler. MonthPayHandler, for example, closes its loading dialog on
 * 4100.
 */
package com.quararex.client.activity.dialog;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
  final LoginController owner;
  
  LoginCancelListener(LoginController controller) {
      this.owner = controller;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
      MobclickAgent.onEvent(owner.activity, "login_cancel");
      owner.handler.sendEmptyMessage(4100);
  }
}
