/*
 * Click handler for one channels tab: it moves the pager to the tab's fixed index and marks only
 * that tab selected, using the same index-to-tab mapping as the page listener (0 default, 1 first,
 * 2 second).
 */
package com.quararex.client.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class ChannelsTabClickListener
    implements android.view.View.OnClickListener
{

    public ChannelsTabClickListener(ChannelsActivity activity, ViewPager viewPager, int index)
    {
        this.activity = activity;
        tabIndex = 0;
        pager = viewPager;
        tabIndex = index;
    }

    public final void onClick(View view)
    {
        pager.setCurrentItem(tabIndex);
        // All three tabs are cleared first, so exactly one ends up selected for indexes 0 to 2.
        // For any other index, none is selected.
        activity.firstTab.setSelected(false);
        activity.secondTab.setSelected(false);
        activity.defaultTab.setSelected(false);
        if (tabIndex == 0)
            activity.defaultTab.setSelected(true);
        else
        if (tabIndex == 1)
            activity.firstTab.setSelected(true);
        else
        if (tabIndex == 2)
        {
            activity.secondTab.setSelected(true);
            return;
        }
    }

    private ViewPager pager;
    private int tabIndex;
    final ChannelsActivity activity;
}
