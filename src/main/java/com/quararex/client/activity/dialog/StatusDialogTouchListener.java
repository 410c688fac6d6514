/*
 * Dismisses the StatusDialog on any touch of the mask view and returns false, so the event is not
 * consumed.
 */
package com.quararex.client.activity.dialog;

import android.view.MotionEvent;
import android.view.View;

final class StatusDialogTouchListener implements View.OnTouchListener {
  
  final StatusDialog owner;
  
  StatusDialogTouchListener(StatusDialog dialog) {
      this.owner = dialog;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
      owner.dialog.dismiss();
      return false;
  }
}
