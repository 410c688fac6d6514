/*
 * Keeps the channels tab bar in step with swipes: selecting pager page 0, 1 or 2 marks the
 * default, first or second tab selected and clears the other two.
 */
package com.quararex.client.activity;

final class ChannelsPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    ChannelsPageListener(ChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        // Page 0 maps to defaultTab, not firstTab. Positions above 2 leave every tab's selected
        // state as it was.
        if (position == 0)
        {
            activity.firstTab.setSelected(false);
            activity.secondTab.setSelected(false);
            activity.defaultTab.setSelected(true);
        } else
        if (position == 1)
        {
            activity.firstTab.setSelected(true);
            activity.secondTab.setSelected(false);
            activity.defaultTab.setSelected(false);
        } else
        if (position == 2)
        {
            activity.firstTab.setSelected(false);
            activity.secondTab.setSelected(true);
            activity.defaultTab.setSelected(false);
            return;
        }
    }

    final ChannelsActivity activity;
}
