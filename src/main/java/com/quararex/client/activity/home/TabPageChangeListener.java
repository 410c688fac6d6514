/*
 * Mirrors page changes onto the three tab views, so swipes and tab clicks leave the same
 * selection. Selecting page 0, 1 or 2 selects that tab and clears the other two.
 */
package com.quararex.client.activity.home;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment2 owner;
	TabPageChangeListener(HomeFragment2 owner) {
		this.owner = owner;
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Each branch sets all three tabs, so the result does not depend on the previous state.
	 * Positions beyond 2 change nothing.
	 */
	public void onPageSelected(int position) {
		if (position == 0) {
			owner.tabSecond.setSelected(false);
			owner.tabThird.setSelected(false);
			owner.tabFirst.setSelected(true);
		}
		else if (position == 1) {
			owner.tabSecond.setSelected(true);
			owner.tabThird.setSelected(false);
			owner.tabFirst.setSelected(false);
		}
		else if (position == 2) {
			owner.tabSecond.setSelected(false);
			owner.tabThird.setSelected(true);
			owner.tabFirst.setSelected(false);
		}

	}
}
