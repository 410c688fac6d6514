/*
 * Confirm button handler for PurchaseDialog. It sets the BookRecord being bought as the clicked
 * view's tag and calls the caller's listener, which can read the record back from that tag. It
 * then dismisses the dialog.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

import com.quararex.client.services.BookRecord;

final class PurchaseConfirmListener implements View.OnClickListener {
        final PurchaseDialog owner;
        
        final BookRecord item;
        
        final View.OnClickListener listener;
        
        PurchaseConfirmListener(PurchaseDialog dialog, BookRecord item, View.OnClickListener listener) {
            this.owner = dialog;
            this.item = item;
            this.listener = listener;
        }
        
        @Override
        public final void onClick(View v) {
            v.setTag(item);
            listener.onClick(v);
            owner.dialog.dismiss();
        }
    }
