package com.quararex.client.activity;

/**
 * Keeps the three channel tabs in step with the pager: page 0 selects defaultTab, 1 selects
 * firstTab, 2 selects secondTab.
 */
final class ChannelsPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    ChannelsPageListener(ChannelsActivity channelsactivity)
    {
        activity = channelsactivity;
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        // Any other page leaves the tab states unchanged.
        if (i == 0)
        {
            activity.firstTab.setSelected(false);
            activity.secondTab.setSelected(false);
            activity.defaultTab.setSelected(true);
        } else
        if (i == 1)
        {
            activity.firstTab.setSelected(true);
            activity.secondTab.setSelected(false);
            activity.defaultTab.setSelected(false);
        } else
        if (i == 2)
        {
            activity.firstTab.setSelected(false);
            activity.secondTab.setSelected(true);
            activity.defaultTab.setSelected(false);
            return;
        }
    }

    final ChannelsActivity activity;
}
