/*
 * Advances the owner's banner pager one page per tick, wrapping from the last page to the first,
 * and checks the matching indicator button.
 */
package com.quararex.client.activity.home;

import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;

final class AutoScrollHandler extends Handler {
	final HomeFragment2 owner;
	AutoScrollHandler(HomeFragment2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int index = msg.arg1;
		Message nmsg = new Message();
		nmsg.what = 1;

		// Example: with pageCount 4, arg1 2 moves to page 3, while arg1 3 wraps to page 0.
		if (index < owner.pageCount - 1) {
			nmsg.arg1 = index + 1;
			if (owner.bannerPager != null) {
				owner.bannerPager.setCurrentItem(nmsg.arg1);
			}
		} else {
			nmsg.arg1 = 0;
			if (owner.bannerPager != null) {
				owner.bannerPager.setCurrentItem(nmsg.arg1);
			}
		}

		// The child-count check skips the indicator when it has fewer buttons than the target
		// index needs.
		if (owner.indicatorGroup != null && owner.indicatorGroup.getChildCount() > nmsg.arg1) {
			RadioButton rb = (RadioButton) owner.indicatorGroup.getChildAt(nmsg.arg1);
			rb.setChecked(true);
		}

		// Each tick posts the next index to the owner's refresh handler after 3000 ms, so the
		// cycle keeps itself going.
		owner.refreshHandler.sendMessageDelayed(nmsg, 3000L);
	}
}
