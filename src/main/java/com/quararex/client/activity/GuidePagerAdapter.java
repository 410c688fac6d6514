/*
 * Pager adapter for the guide screens that reads the activity's pageViews list on every call. Each
 * page's view is added to the container when the page is shown and removed when it is destroyed.
 */
package com.quararex.client.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter
{

    GuidePagerAdapter(GuideActivity activity)
    {
        this.activity = activity;
    }

    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)activity.pageViews.get(position));
    }

    public final int getCount()
    {
        // Read live from the activity, so the count follows any change to pageViews.
        return activity.pageViews.size();
    }

    public final int getItemPosition(Object object)
    {
        // Defers to PagerAdapter, whose default treats every page as unchanged.
        return super.getItemPosition(object);
    }

    public final CharSequence getPageTitle(int position)
    {
        // Every page gets an empty title.
        return "";
    }

    public final Object instantiateItem(ViewGroup container, int position)
    {
        // Unlike the channels adapter, the view is appended at the end of the container rather
        // than inserted at index 0.
        container.addView((View)activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    final GuideActivity activity;
}
