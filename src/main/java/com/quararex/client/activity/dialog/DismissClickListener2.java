/*
 * Click handler that only closes the owning BookAddDialog's dialog; it makes no callback and
 * changes no data.
 */
package com.quararex.client.activity.dialog;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
        final BookAddDialog owner;

        DismissClickListener2(BookAddDialog controller) {
            this.owner = controller;
        }

        @Override
        public final void onClick(View v) {
            owner.dialog.dismiss();
        }
    }
