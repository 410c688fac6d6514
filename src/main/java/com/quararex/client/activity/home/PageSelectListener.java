/*
 * Keeps the banner indicator in step with the pager by checking the radio button at the selected
 * page's position.
 */
package com.quararex.client.activity.home;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class PageSelectListener implements ViewPager.OnPageChangeListener {
	final HomeFragment2 owner;
	PageSelectListener(HomeFragment2 owner) {
		this.owner = owner;
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * This expects one indicator child per page. A missing child returns null and fails on
	 * setChecked.
	 */
	public void onPageSelected(int arg0) {
		RadioButton rb = (RadioButton) owner.indicatorGroup
				.getChildAt(arg0);
		rb.setChecked(true);
	}
}
