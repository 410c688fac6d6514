/*
 * Submit button handler for the SMS login dialog. It starts the controller's prepared SmsAuthTask
 * only when AppUtils.checkNetwork passes, and it closes the dialog either way without calling the
 * cancel listener.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.view.View;

final class LoginDialogConfirmListener implements View.OnClickListener {
  final LoginController owner;
  
  final Dialog dialog;
  
  LoginDialogConfirmListener(LoginController controller, Dialog dialog) {
      this.owner = controller;
      this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
      if (AppUtils.checkNetwork(owner.activity)) {
          owner.requestTask.start();
      }
      dialog.dismiss();
  }
}
