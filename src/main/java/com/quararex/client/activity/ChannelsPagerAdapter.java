package com.quararex.client.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Serves a fixed list of prebuilt views. Each page's key object is the view itself, which
 * isViewFromObject relies on.
 */
public final class ChannelsPagerAdapter extends PagerAdapter
{

    public ChannelsPagerAdapter(ChannelsActivity channelsactivity, List list)
    {
        activity = channelsactivity;
        views = list;
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // The same view is added again on the next instantiateItem. It must leave its parent here,
        // since addView fails for a child that still has a parent.
        viewgroup.removeView((View)views.get(i));
    }

    public final int getCount()
    {
        return views.size();
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView((View)views.get(i), 0);
        return views.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    private List views;
    final ChannelsActivity activity;
}
