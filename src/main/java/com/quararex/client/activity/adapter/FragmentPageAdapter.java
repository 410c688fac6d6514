/*
 * Pages through the fragments in the caller's list. getCount reads the list's size on each call.
 * Because destroyItem does not call the superclass, FragmentPagerAdapter never detaches a page's
 * fragment.
 */
package com.quararex.client.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alex.log.ALog;

import java.util.ArrayList;

public final class FragmentPageAdapter extends FragmentPagerAdapter {
    private ArrayList fragments;

    public FragmentPageAdapter(FragmentManager fragmentManager,
            ArrayList fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position
        // yet, so the log shows first creations.
        ALog.e("getItem");
        return (Fragment) fragments.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed.
    }

    @Override
    public final int getItemPosition(Object object) {
        ALog.e("getItemPosition");
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
