/*
 * Holds the state shared by the dialog controllers: the host activity, the handler that receives
 * their status messages, the current login data and the login reason, which defaults to 1.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.os.Handler;

import com.quararex.client.book.model.LoginData;

public class BaseDialogController {
  protected Activity activity;
  
  /**
   * handler to process messages
   */
  protected Handler handler;
  
  protected LoginData loginInfo;
  
  protected int loginReason = 1;
}
