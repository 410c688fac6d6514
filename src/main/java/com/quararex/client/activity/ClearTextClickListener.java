/*
 * Empties the bookshelf search box when clicked.
 */
package com.quararex.client.activity;

import android.view.View;

final class ClearTextClickListener
    implements android.view.View.OnClickListener
{

    final BookShelfActivity activity;

    ClearTextClickListener(BookShelfActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.searchBox.setText("");
    }
}
