package com.quararex.client.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages come from the activity's pageViews, and each view is its own key. The count reads the
 * list's current size.
 */
final class GuidePagerAdapter extends PagerAdapter
{

    GuidePagerAdapter(GuideActivity guideactivity)
    {
        activity = guideactivity;
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)activity.pageViews.get(i));
    }

    public final int getCount()
    {
        return activity.pageViews.size();
    }

    public final int getItemPosition(Object obj)
    {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
        // already shown.
        return super.getItemPosition(obj);
    }

    public final CharSequence getPageTitle(int i)
    {
        // No page titles are shown.
        return "";
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView((View)activity.pageViews.get(i));
        return activity.pageViews.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    final GuideActivity activity;
}
