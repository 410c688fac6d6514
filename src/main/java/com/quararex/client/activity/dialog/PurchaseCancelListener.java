/*
 * Cancel button handler for PurchaseDialog: it passes the click to the caller's listener without
 * setting a tag, then dismisses the dialog.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class PurchaseCancelListener implements View.OnClickListener {
        final PurchaseDialog owner;
        
        final View.OnClickListener listener;
        
        PurchaseCancelListener(PurchaseDialog dialog, View.OnClickListener listener) {
            this.owner = dialog;
            this.listener = listener;
        }
        
        @Override
        public final void onClick(View v) {
            listener.onClick(v);
            owner.dialog.dismiss();
        }
    }
