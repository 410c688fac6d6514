/*
 * Starts a login in one of two ways. Without a SIM card it hands off to NoSimLoginActivity and
 * waits for a result with request code 100. With a SIM card it prepares an SmsAuthTask and shows a
 * bottom login dialog whose submit button starts that task. The task reports to handler2, which
 * relays status codes 17 to 20 to the caller's handler. cancelLogin and completeLogin both drop
 * pending codes 17 to 20 and stop the task; they differ only in the flag passed to stop.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quararex.client.R;
import com.quararex.client.activity.NoSimLoginActivity;
import com.quararex.client.book.model.LoginData;

public final class LoginController extends BaseDialogController {
  /**
   * Passed to each SmsAuthTask as its handler; LoginStatusHandler turns codes 17 to 20 into
   * messages for the caller's handler.
   */
  Handler handler2 = new LoginStatusHandler(this);
  
  SmsAuthTask requestTask;
  
  String data;
  
  public LoginController(Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }
  
  /**
   * Removing the queued status messages first keeps a stale status from being handled after the
   * login is abandoned; stop(false) is the abandon case.
   */
  public final void cancelLogin() {
    if (handler2 != null) {
      handler2.removeMessages(17);
      handler2.removeMessages(18);
      handler2.removeMessages(19);
      handler2.removeMessages(20);
    }
    if (requestTask != null) {
      requestTask.stop(false);
    }
  }
  
  public final void startLogin(int loginReason, String data) {
    login(null, loginReason, data);
  }
  
  /**
   * loginInfo may be null, as it is from startLogin. The arguments go into fields first because
   * both branches, and later LoginStatusHandler, read them from there.
   */
  public final void login(final LoginData loginInfo, int loginReason, String data) {
    this.data = data;
    this.loginInfo = loginInfo;
    this.loginReason = loginReason;
    
    if (!AppUtils.hasSimCard(activity)) {
      Intent intent = new Intent();
      intent.setClass(activity, NoSimLoginActivity.class);
      intent.putExtra("why_login", this.loginReason);
      intent.putExtra("why_data", this.data);
      intent.putExtra("login_data", this.loginInfo);
      activity.startActivityForResult(intent, 100);
    } else {
      // A new task is built on every call, but it only runs if the submit button is tapped and the
      // network check passes.
      requestTask = new SmsAuthTask(activity, handler2, this.loginInfo, "2");
      
      final Dialog dialog = new Dialog(activity, R.style.MyDialog);
      View view = LayoutInflater.from(activity).inflate(R.layout.snda_login_dialog, null);
      dialog.setContentView(view);
      dialog.setCanceledOnTouchOutside(true);
      // Back or an outside touch cancels the dialog and notifies the caller; dismissing after
      // submit is not a cancel, so it does not.
      dialog.setOnCancelListener(new LoginCancelListener(this));
      Window w = dialog.getWindow();
      w.setGravity(Gravity.BOTTOM);
      w.setWindowAnimations(R.style.BottomDialogAnimation);
      WindowManager.LayoutParams lp = w.getAttributes();
      lp.width = LayoutParams.MATCH_PARENT;
      
      // starts the SMS authentication when confirmed
      Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
      btnSubmit.setOnClickListener(new LoginDialogConfirmListener(this, dialog));
      
      dialog.show();
    }
  }
  
  /**
   * Same cleanup as cancelLogin, except that stop receives true.
   */
  public final void completeLogin() {
    if (handler2 != null) {
      handler2.removeMessages(17);
      handler2.removeMessages(18);
      handler2.removeMessages(19);
      handler2.removeMessages(20);
    }
    if (requestTask != null) {
      requestTask.stop(true);
    }
  }
}
