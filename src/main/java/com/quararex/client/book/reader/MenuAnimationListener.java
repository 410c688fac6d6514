/*
 * Watches the reader menu's exit animation. When the animation ends, it posts a DismissRunnable to
 * a Handler on the current thread and also dismisses the popup directly. Start and repeat events
 * are ignored.
 */
package com.quararex.client.book.reader;

import android.os.Handler;
import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {

	final ReaderMenu menu;

	MenuAnimationListener(ReaderMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		new Handler().post(new DismissRunnable(this));
		menu.popupWindow.dismiss();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
