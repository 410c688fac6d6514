/*
 * Pager adapter over a list of prebuilt views, where each page's object is the view itself.
 * instantiateItem adds the view and returns it, so isViewFromObject is a plain identity check.
 */
package com.quararex.client.activity.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PageViewAdapter extends PagerAdapter {
	final HomeFragment2 owner;
	private List pages;

	public PageViewAdapter(HomeFragment2 owner, List pages) {
		this.owner = owner;
		this.pages = pages;
	}

	/**
	 * The view is looked up by position, so the list must not change while the pager shows it.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pages.get(position));
	}

	public int getCount() {

		return pages.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
