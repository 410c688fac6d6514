/*
 * Clicking a book store tab moves the activity's view pager to that tab's fixed page index.
 */
package com.quararex.client.activity;

import android.view.View;

public final class TabClickListener
    implements android.view.View.OnClickListener
{

    public TabClickListener(BookStoreActivity activity, int index)
    {
        this.activity = activity;
        pageIndex = 0;
        pageIndex = index;
    }

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Set once from the constructor argument and never changed afterwards.
     */
    private int pageIndex;
    final BookStoreActivity activity;
}
