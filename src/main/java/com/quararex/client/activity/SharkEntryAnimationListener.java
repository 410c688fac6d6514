/*
 * Listens to an entry animation and, when it ends, resumes the activity's shake detector and
 * resets its shake state.
 */
package com.quararex.client.activity;

import android.view.animation.Animation;

final class SharkEntryAnimationListener implements Animation.AnimationListener {
	final SharkActivity activity;
	SharkEntryAnimationListener(SharkActivity sharkActivity) {
		this.activity = sharkActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		//restart listener and shake
		
		activity.shakeDetector.resume();
		activity.resetShake();
	}

	/**
	 * Repeat and start events need no handling.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
