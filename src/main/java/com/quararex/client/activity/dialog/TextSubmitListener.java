/*
 * Confirms a note entered for a BookItem3 profile. Text over 140 characters only shows a length
 * warning and leaves the dialog open. Otherwise the stored view's label is reset, and the profile
 * reaches the outer listener as the clicked view's tag. The owner's dialog then closes.
 */
package com.quararex.client.activity.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.client.R;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.BookItem3;

import nl.siegmann.epublib.util.StringUtil;

final class TextSubmitListener implements View.OnClickListener {
        final EditText input;
        final BookItem3 profile;
        final View view;
        final View.OnClickListener listener;
        final BookAddDialog owner;

        TextSubmitListener(final BookAddDialog owner, EditText input, BookItem3 profile,
                View view, View.OnClickListener listener) {
            this.owner = owner;
            this.input = input;
            this.profile = profile;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public final void onClick(View v) {
            final String sourceMsg = input.getText().toString();
            // Example: 141 characters are rejected with the toast, while 140 are accepted.
            if (sourceMsg.length() > 140) {
                ToastUtil.showToast(owner.activity, R.string.slogan_length_alert);
            } else {
                // The note takes author's place, which PurchaseAdapter registers as the book's remark
                // (BookInfo.cover). Empty input keeps the author but still confirms and closes.
                if (!StringUtil.isEmpty(sourceMsg)) {
                    profile.author = sourceMsg;
                }
                // The label goes on the stored view, not on the clicked one; that view has to be a
                // TextView or the cast throws.
                TextView v1 = (TextView) view;
                v1.setText(R.string.book_rset_source);
                // The outer listener reads the profile from the tag, so the tag is set before the
                // listener runs.
                v.setTag(profile);
                listener.onClick(v);
                owner.dialog.dismiss();
            }
        }
    }
