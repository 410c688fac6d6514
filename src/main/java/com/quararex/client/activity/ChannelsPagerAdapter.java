/*
 * Pager adapter that serves a fixed list of prebuilt views, one per page, adding each view to the
 * container when it is shown and removing it when it is destroyed.
 */
package com.quararex.client.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ChannelsPagerAdapter extends PagerAdapter
{

    public ChannelsPagerAdapter(ChannelsActivity activity, List list)
    {
        this.activity = activity;
        views = list;
    }

    /**
     * Removes the same list entry that instantiateItem added for this position.
     */
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)views.get(position));
    }

    public final int getCount()
    {
        return views.size();
    }

    /**
     * The view itself is returned as the page key, which is why isViewFromObject only needs an
     * identity check.
     */
    public final Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View)views.get(position), 0);
        return views.get(position);
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Kept as the caller's own list, so getCount reflects that list's current size.
     */
    private List views;
    final ChannelsActivity activity;
}
