/*
 * A click on the guide layout dismisses the StatusDialog, and that dismiss triggers its onDismiss
 * record.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class StatusDialogClickListener implements View.OnClickListener {
  final StatusDialog owner;
  
  StatusDialogClickListener(StatusDialog dialog) {
      this.owner = dialog;
  }
  
  @Override
  public final void onClick(View v) {
      owner.dialog.dismiss();
  }
}
