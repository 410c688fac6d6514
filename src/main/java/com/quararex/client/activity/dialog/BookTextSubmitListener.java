/*
 * Confirms a text entry for a Book. Input over 140 characters only shows a length warning and
 * leaves the dialog open. Otherwise a non-empty entry replaces the book's filePath, and the stored
 * view's label is reset. The book then reaches the outer listener as the clicked view's tag, and
 * the owner's dialog closes.
 */
package com.quararex.client.activity.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.client.R;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;

import nl.siegmann.epublib.util.StringUtil;

final class BookTextSubmitListener implements View.OnClickListener {
        final EditText input;
        final Book book;
        final View view;
        final View.OnClickListener listener;
        final BookAddDialog owner;

        BookTextSubmitListener(final BookAddDialog owner, EditText input,
                Book book, View view, View.OnClickListener listener) {
            this.owner = owner;
            this.input = input;
            this.book = book;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public final void onClick(View v) {
            final String sourceMsg = input.getText().toString();
            // Example: 141 characters fail this check and nothing changes, while exactly 140 are
            // accepted.
            if (sourceMsg.length() > 140) {
                ToastUtil.showToast(owner.activity, R.string.slogan_length_alert);
            } else {
                // Empty input keeps the old filePath but still confirms and closes.
                if (!StringUtil.isEmpty(sourceMsg)) {
                    book.filePath = sourceMsg;
                }
                // The label goes on the stored view, not on the clicked one; that view has to be a
                // TextView or the cast throws.
                TextView v1 = (TextView) view;
                v1.setText(R.string.book_rset_source);
                // The outer listener reads the book from the tag, so the tag is set before the
                // listener is called.
                v.setTag(book);
                listener.onClick(v);
                owner.dialog.dismiss();
            }
        }
    }
