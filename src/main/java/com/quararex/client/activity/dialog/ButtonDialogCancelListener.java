/*
 * Cancel button handler for ButtonDialog: it calls the caller's listener with the clicked view,
 * without setting a tag, then dismisses the owning dialog.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class ButtonDialogCancelListener implements View.OnClickListener {
        final ButtonDialog owner;
        
        final View.OnClickListener listener;
        
        ButtonDialogCancelListener(ButtonDialog dialog, View.OnClickListener listener) {
            this.owner = dialog;
            this.listener = listener;
        }
        
        @Override
        public final void onClick(View v) {
            listener.onClick(v);
            owner.dialog.dismiss();
        }
    }
