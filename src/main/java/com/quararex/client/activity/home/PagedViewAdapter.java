/*
 * Pager adapter over a list of ready-made views. Each page's key object is the view itself:
 * instantiateItem attaches and returns the view at that position, and isViewFromObject compares by
 * identity.
 */
package com.quararex.client.activity.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PagedViewAdapter extends PagerAdapter {
    final HomeFragment2 owner;
    
    private List pages;
    
    public PagedViewAdapter(HomeFragment2 owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    /**
     * The object argument is ignored and the view is found again by position, so the list order
     * must stay fixed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) pages.get(position));
    }

    @Override
    public int getCount() {

        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Index 0 inserts the view before the container's existing children.
        container.addView((View) pages.get(position), 0);

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }

}
