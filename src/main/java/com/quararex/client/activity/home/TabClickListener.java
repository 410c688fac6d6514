/*
 * Click handler for one of three tabs. It moves the pager to its tab index, clears all three tab
 * views, then selects the one matching the index.
 */
package com.quararex.client.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class TabClickListener implements View.OnClickListener {
	final HomeFragment2 owner;
	private ViewPager pager;

	/**
	 * The expected range is 0–2. Any other value still moves the pager but leaves every tab
	 * unselected.
	 */
	private int tabIndex = 0;

	public TabClickListener(HomeFragment2 owner, ViewPager pager, int index) {
		this.owner = owner;
		this.pager = pager;
		this.tabIndex = index;
	}

	public void onClick(View v) {
		pager.setCurrentItem(tabIndex);
		owner.tabSecond.setSelected(false);
		owner.tabThird.setSelected(false);
		owner.tabFirst.setSelected(false);
		if (tabIndex == 0) {
			owner.tabFirst.setSelected(true);
		} else if (tabIndex == 1) {
			owner.tabSecond.setSelected(true);
		} else if (tabIndex == 2) {
			owner.tabThird.setSelected(true);
		}
	}
}
