/*
 * Action button handler for ButtonDialog. It stores buttonId as the clicked view's tag so that the
 * caller's listener can read it, calls that listener and then dismisses the owning dialog.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class ButtonDialogConfirmListener implements View.OnClickListener {
        final ButtonDialog owner;
        
        final int buttonId;
        
        final View.OnClickListener listener;
        
        ButtonDialogConfirmListener(ButtonDialog dialog, int buttonId, View.OnClickListener listener) {
            this.owner = dialog;
            this.buttonId = buttonId;
            this.listener = listener;
        }
        
        @Override
        public final void onClick(View v) {
            v.setTag(Integer.valueOf(buttonId));
            listener.onClick(v);
            owner.dialog.dismiss();
        }
    }
