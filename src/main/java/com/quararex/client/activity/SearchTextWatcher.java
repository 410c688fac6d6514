/*
 * Shows the search box's clear button only while the box holds text.
 */
package com.quararex.client.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
    implements TextWatcher
{

    final BookShelfActivity activity;
    final View view;

    SearchTextWatcher(BookShelfActivity activity, View clearButton)
    {
        this.activity = activity;
        view = clearButton;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    /**
     * GONE also frees the button's layout space. Clearing the box from the clear button's handler
     * brings the length to 0, which hides the button again.
     */
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (text.length() > 0)
        {
            view.setVisibility(View.VISIBLE);
            return;
        } else
        {
            view.setVisibility(View.GONE);
            return;
        }
    }
}
